/*
 * Popup panel of match statistics for either the half or the full match, built once from the
 * battle report of the map game, placed at half the design width and height with a size of 425 by
 * 395. The constructor picks the half or full byte arrays and turns them into display strings for
 * each side. It adds a seventh penalty-shootout row when the report marks overtime. draw renders
 * names, score and one row per title, swapping sides in the full-match view. update closes the
 * panel on a tab-bar click, reporting result 1 to the listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

//半场/全场比赛统计窗口
public class MatchStatsWindow extends TipPanel
{
	/* 球图场景对象 */
	private BallMapScene matchInfo;
	
	/* 是否半场数据 */
	private boolean  halfMatch;
	
	/* 标题提示 */
	private   TextLabel2  titleLabel;
	
	/*数据 */
	private String[]  titles;  //标题
	/**
	 * Display strings parallel to titles: possession, shots, goals, pass rate, tackles, fouls and,
	 * in overtime only, shootout.
	 */
	private String[]  leftValues;
	private String[]  rightValues;
	/**
	 * Side A values go in the left fields and side B values in the right ones; draw swaps them for
	 * the full-match view.
	 */
	private int       leftScore;
	private int       rightScore;
	private String    leftLabel;
	private String    rightLabel;
	
	/*图片资源 */
	private Bitmap        headerImage,barImage,rowImage,cellImage,dividerImage;
	/**
	 * A click on this bar closes the panel in update.
	 */
	private TextLabel     tabBar;
	
	
	public MatchStatsWindow(BallMapScene info,boolean half)
	{
		super( GameActivity.getDesignWidth()>>1,GameActivity.getDesignHeight()>>1, 425, 395);
		this.matchInfo = info;
		
		this.halfMatch=half;
		
		this.setAnchorFlags(3);
		this.setCacheType((byte)41);
		this.setVisible(false);
		headerImage=ResourceCache.getUiBitmap(59);
		setFrames(new Bitmap[]{headerImage, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(504), ResourceCache.getUiBitmap(171)});
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		if (half)
		{
			setTitle("半场比赛统计");
		}else{
			setTitle("全场比赛统计");
		}
		tabBar = new TextLabel(getWidth() - 2, headerImage.getHeight() >> 1);
		tabBar.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		tabBar.setAnchorFlags(10);  //设置图片间的间隔
		this.addChild(tabBar);//添加图片
		barImage=ResourceCache.getUiBitmap(53);   //左右标题栏
		rowImage=ResourceCache.getUiBitmap(56);   //行底板
		cellImage=ResourceCache.getUiBitmap(163); //列底板
		dividerImage=ResourceCache.getUiBitmap(231);//分割印
		
		// Index use of each side's array below: 0 possession, 1 fouls, 2 goals, 4 shots, 5
		// tackles, and index 6 divided by index 3 gives the pass rate.
		BattleReport rall=info.getMapGame().getBattleReport();//统计信息
		
		byte[] da,db;//数据
		if(half)
		{
			 da=rall.getHalfDataA();
			 db=rall.getHalfDataB();
		}else
		{
			da= rall.getFullDataA();
			 db= rall.getFullDataB();
		}
		
		if(rall.isOvertime())
		{
			
			
			titles=new String[7];
			titles[0]="控球率";
			titles[1]="射门次数";
			titles[2]="进球";
		    titles[3]="传球成功率";
		    titles[4]="抢断次数";
		    titles[5]="犯规";
		    titles[6]="点球大战";
		   	
		}else
		{
			titles=new String[6];
			titles[0]="控球率";
			titles[1]="射门次数";
			titles[2]="进球";
			titles[3]="传球成功率";
			titles[4]="抢断次数";
			titles[5]="犯规";
		}
		
		
		// Possession is side A's truncated share of the two index-0 values: 30 and 20 give 3000/50
		// = 60, so A shows 60% and B 40%. When both are 0, the float division gives NaN, which
		// casts to 0.
		int ctrlPc=(int)(((float)(100*da[0])/(da[0]+db[0])));//控球
		
	
		
		// The value arrays must be as long as titles, since draw indexes them by titles.length.
		if(rall.isOvertime())
		{
			leftValues=new String[7];
			leftValues[0]=ctrlPc+"%";
			leftValues[1]=da[4]+"";
			leftValues[2]=da[2]+"";
			// Pass rate truncates (da[6]/da[3])*100, so 7 and 9 give 77%. With da[3] at 0 the
			// float result is infinity or NaN, which casts to Integer.MAX_VALUE or 0.
			leftValues[3]=(int)((da[6]/(1.0f*da[3]))*100.0f)+"%";
			leftValues[4]=da[5]+"";
			leftValues[5]=da[1]+"";
			leftValues[6]=rall.getCounterA()+"";
			
			rightValues=new String[7];
			rightValues[0]=(100-ctrlPc)+"%";
			rightValues[1]=db[4]+"";
			rightValues[2]=db[2]+"";
			rightValues[3]=(int)((db[6]/(1.0f*db[3]))*100.0f)+"%";
			rightValues[4]=db[5]+"";
			rightValues[5]=db[1]+"";
			rightValues[6]=rall.getCounterB()+"";
		}else
		{
			leftValues=new String[6];
			leftValues[0]=ctrlPc+"%";
			leftValues[1]=da[4]+"";
			leftValues[2]=da[2]+"";
			leftValues[3]=(int)((da[6]/(1.0f*da[3]))*100.0f)+"%";
			leftValues[4]=da[5]+"";
			leftValues[5]=da[1]+"";
			
			
			rightValues=new String[6];
			rightValues[0]=(100-ctrlPc)+"%";
			rightValues[1]=db[4]+"";
			rightValues[2]=db[2]+"";
			rightValues[3]=(int)((db[6]/(1.0f*db[3]))*100.0f)+"%";
			rightValues[4]=db[5]+"";
			rightValues[5]=db[1]+"";
		}
		
		
		leftScore=rall.getScoreA();
	    rightScore=rall.getScoreB();
		
		leftLabel=rall.getTeamAName();
		rightLabel=rall.getTeamBName();
		
	}
	
	/**
	 * Draws the bitmap without its leftmost 8 pixels twice: once in mode 0 anchored at x, and once
	 * in mode 2 anchored at x + width.
	 */
	private void drawBarEnds(Canvas canvas, Paint paint, Bitmap bmp, int x, int y, int width, int height)
	{
		int spritesWidth = (bmp.getWidth() - 8);
		GraphicsUtil.drawBitmapRegion(canvas, paint, bmp, 8, 0, spritesWidth, bmp.getHeight(),0, x, y, 20);
		GraphicsUtil.drawBitmapRegion(canvas, paint, bmp, 8, 0, spritesWidth, bmp.getHeight(), 2, x + width, y, 24);
		
	}
	
	/**
	 * Uses the same two-copy framing with the whole image, then draws the label at the box's
	 * midpoint with anchor 3.
	 */
	private void drawLabelBar(Canvas canvas, Paint paint, Bitmap img, String label, int labelColor, int left, int top, int width, int height)
	{
		GraphicsUtil.drawBitmapRegion(canvas, paint, img, 0, 0, img.getWidth(), img.getHeight(), 0, left, top, 20);
		GraphicsUtil.drawBitmapRegion(canvas, paint, img, 0, 0, img.getWidth(), img.getHeight(), 2, left + width, top, 24);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, label, labelColor, left + (width >> 1), top + (height >> 1), 3);
	}
	
	public TextLabel getTabBar()
	{
		return tabBar;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		super.draw(canvas, paint);
		clipToBounds(canvas);
		int effectX = getScreenX();
		int effectY = getScreenY();
		
		String left,right;
		int  leftColor,rightColor;
		String[] lv,rv;
		int leftS,rightS;
		
		// The half view puts side A on the left in red. The full view swaps names, colours, values
		// and scores so that side B is on the left.
		if(halfMatch)
		{
			left=leftLabel;
			right=rightLabel;
			leftColor=Color.RED;
			rightColor=MatchAction.getSideColor((byte)2);
			lv=leftValues;
			rv=rightValues;
			leftS=leftScore;
			rightS=rightScore;
		}else
		{
			left=rightLabel;
			right=leftLabel;
			leftColor=MatchAction.getSideColor((byte)2);
			rightColor=Color.RED;
			lv=rightValues;
			rv=leftValues;
			leftS=rightScore;
			rightS=leftScore;
		}
		
		
		// 绘制双方名称和比分
		int playerTop = (effectY + headerImage.getHeight() + 10);
		//左数据条
		drawLabelBar(canvas, paint, barImage,left,leftColor, (effectX + (this.getWidth() >> 1)) - 175 - 25, playerTop, 175, barImage.getHeight());
		//右数据条
		drawLabelBar(canvas, paint, barImage,right,rightColor, (effectX + (this.getWidth() >> 1)) + 25, playerTop, 175, barImage.getHeight());
		//间隔印
		GraphicsUtil.drawScore(canvas, paint, dividerImage,(effectX + (this.getWidth() >> 1)),playerTop+(barImage.getHeight()>>1),3, leftS, rightS);
		
		// With a width of 425, rows are 389 wide and start 18 in. The 150-wide title cell starts
		// (389-150)/2 = 119 into the row, which centres it.
		int whole_borderW=this.getWidth()-36;  //整个背景边框的宽度
		int borderH=rowImage.getHeight()+2; //单个边框高度
		int row_x=effectX+(this.getWidth()-whole_borderW)/2;  //背景边框起始位置
		int   row_y=playerTop+barImage.getHeight()+10;   //第一行的纵坐标
		int  width=(whole_borderW-150)/2;   //标题列相对行起点的偏移
		
		int cell_x=row_x+width;
		int cell_w=150;
	    int cell_y=cellImage.getHeight();
		
		
		//在边框内绘制数据
		for(int i=0;i<titles.length;i++)
		{
			int row_pos_y=row_y+borderH*i;
			// Row backgrounds are drawn at alpha 112 of 255. The paint is reset afterwards so the
			// cell and text draw opaque.
			paint.setAlpha(112);
			BorderDrawer.drawLine(canvas, paint, rowImage,whole_borderW,row_x,row_pos_y);
			paint.reset();
			this.drawBarEnds(canvas, paint,cellImage,cell_x,row_pos_y,cell_w,cell_y);
			GraphicsUtil.drawText(canvas,UiStyles.FONT_SIZE_22,titles[i], Color.BLACK,cell_x+(cell_w/2), row_pos_y + (cell_y/2), 3);
			// Side values sit 65 pixels in from each end of the row, at half the row height.
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22,lv[i], -15671296, row_x + 65, row_pos_y + (borderH>>1), 3);
			GraphicsUtil.drawText(canvas,UiStyles.FONT_SIZE_22,rv[i], -15671296, row_x + (whole_borderW - 65), row_pos_y + (borderH>>1), 3);

			
		}
               
	}

	@Override
	public void setTitle(String label)
	{

		// The label is built on the first call and reused; later calls only change its text. It is
		// added as a child only when it has no parent, which prevents adding it twice.
		if (titleLabel == null)
		{
			titleLabel = new TextLabel2(getWidth() >> 1, ResourceCache.getUiBitmap(59).getHeight() >> 1);
			titleLabel.setAnchorFlags(3);
			titleLabel.setTextColors(Color.WHITE, Color.BLACK);
			titleLabel.setVisible(false);
		}
		titleLabel.setText(label, UiStyles.FONT_SIZE_22);
		if (titleLabel.getParent() == null)
		{
			this.addChild(titleLabel);
		}
	}
	
	@Override
	public void update()
	{
		super.update();
		// After release tabBar is null, so this check is skipped. A click reports result 1 to the
		// listener, if there is one, before the panel is dismissed.
		if (tabBar != null)
		{
			if (tabBar.isClicked())
			{
				if (listener != null)
				{
					listener.onResult(this,1);
				}
				dismiss();
			}
		}
	}
	
	@Override
	public void release()
	{
		// Clears each array slot before dropping the arrays, and drops the scene and bitmaps as
		// well, so draw must not run after this.
		super.release();
		matchInfo = null;
		titleLabel=null;
		tabBar = null;
		headerImage=null;
		if(titles!=null)
		{
			for(int i=0;i<titles.length;i++)
			{
				titles[i]=null;
			}
			titles=null;
		}
		
		if(leftValues!=null)
		{
			for(int i=0;i<leftValues.length;i++)
			{
				leftValues[i]=null;
			}
			leftValues=null;
		}
		
		if(rightValues!=null)
		{
			for(int i=0;i<rightValues.length;i++)
			{
				rightValues[i]=null;
			}
			rightValues=null;
		}
		leftLabel=null;
		rightLabel=null;
		 barImage=rowImage=cellImage=dividerImage=null;
	}
	
	
	
}
