/*
 * Shows a formation preview for a level. loadLevel builds eleven placeholder heroes and
 * applyConfig places each one on the pitch using that level's entry in a formation table shared by
 * every instance. draw paints both background edges, then one ball bitmap per hero at its stored
 * pitch position. release drops the bitmaps and the hero list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 球员选择类
 */
public class BallSelectPanel extends Widget{
	private Bitmap background;                   //!< 背景
	private Bitmap ballBitmap;                   //!< 球员图形
	private ArrayList balls;                     //!< 已有的球员
	private int topOffset = 5;                   //!< 顶部绘制偏移量
	private ValueTable currentConfig;            //!< 当前配置表
	/**
	 * Loaded once when the class initializes. Its keys are looked up as boxed Byte values, so an
	 * Integer key would not match.
	 */
	public static HashMap ballConfigs = DataLoader.loadFormation("data/zhenxing.rui");    //!< 全部配置表
	/**
	 * 构造函数
	 * @param background
	 * @param ball
	 */
	public BallSelectPanel(Bitmap background, Bitmap ball) {
		this.background = background;
		this.ballBitmap = ball;
		setWidth(190);
		setHeight(90);
	}
	
	/**
	 * 应用配置
	 */
	private void applyConfig(int level) {
		// Level 1 maps to key 0, and the level must have an entry, because the lookup result is
		// used without a null check.
		currentConfig = (ValueTable)ballConfigs.get((byte)(level - 1));

		BallHero ball;
		if(balls != null)
			for(int i = 0; i < balls.size(); ++i) {
				ball = (BallHero)balls.get(i);
				// Table rows are 1-based by hero index, and coordinates are scaled to a third,
				// then offset. For example, a table point (90, 30) for index 0, which is row 1,
				// gives a pitch position of (40, 17) using integer division.
				ball.setPitchPosition(currentConfig.getFirst(ball.getIndex() + 1) / 3+10, currentConfig.getSecond(ball.getIndex() + 1) / 3+7);
			}

		// The table reference is held only for the duration of this call.
		currentConfig = null;
	}
	
	/**
	 * 加载指定关卡的球员
	 * @param level 关卡
	 */
	public void loadLevel(int level) {
		// Any previous list is emptied and replaced, so repeated calls never stack heroes.
		if(balls != null) {
			balls.clear();
			balls = null;
		}
		
		balls = new ArrayList();
		BallHero ball;
		// Always builds 11 heroes with indexes 0 to 10.
		for(byte i = 0; i < 11; ++i) {
			ball = new BallHero();
			ball.setIndex(i);
			balls.add(ball);
		}
		
		applyConfig(level);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		
		// 绘制左右两端背景
	    GraphicsUtil.drawBitmapRegion(canvas, paint, background, 0, 0, background.getWidth(), background.getHeight(), 0, getScreenX(), getScreenY() + getHeight(), 36);	  
	    GraphicsUtil.drawBitmapRegion(canvas, paint, background, 0, 0, background.getWidth(), background.getHeight(), 2, getScreenX() + getWidth(), getScreenY() + getHeight(), 40);
		
	    // 绘制所有球元素
	    if(balls != null) {
	    	int painterY = getScreenY() + topOffset;	    	
	    	for(int i = 0; i < balls.size(); ++i) {
	    		// X is the panel's screen x plus the hero's pitch x plus half the bitmap width. Y
	    		// adds topOffset, the full bitmap height and the pitch y.
	    		int offsetX = getScreenX() + ((BallHero)balls.get(i)).getPitchX() + (ballBitmap.getWidth() >> 1);
	    		int offsetY = painterY + ballBitmap.getHeight() + ((BallHero)balls.get(i)).getPitchY();
	    		GraphicsUtil.drawBitmap(canvas, paint, ballBitmap, offsetX, offsetY, 33);
	    	}
	    }
	}
	
	@Override
	protected void resetState() {
		super.resetState();
	}
	
	@Override
	public void release() {
		super.release();
		
		// 释放内存
		ballBitmap = null;
		background = null;
		if(balls != null) {
			balls.clear();
			balls = null;
		}
	}
}
