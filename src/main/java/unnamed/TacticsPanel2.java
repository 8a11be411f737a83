/*
 * Draws a tactics board: a composed background, up to eleven hero cells placed from formation
 * data, still images for the chosen attack or defence option, and looping arrow animations. init
 * loads both data tables and is run by the constructor through setScale before setLineup places
 * the cells. draw paints the background and still images, then the inherited drawing, then the
 * animations.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public class TacticsPanel2 extends Widget
{
	protected int offsetY;//纵坐标
	
	protected int offsetX;//横坐标
	
	private int selectedIndex;//选择的攻防选项

	/**
	 * 背景图片
	 */
	private Bitmap background;
	
	protected float scale;//缩放比例
	
	protected HeroCell[] playerSprites;//显示英雄的表格
	
	private ActionHandler tactic = null;
	
	protected HashMap tacticData;

	protected HashMap formationData;
	
	private ValueTable layout;

	private Animator[] effectSprites;
	
	private boolean animating;
	
	private byte[] positions;

	private boolean effectReady;
	
	private ArrowEffectTable skill;
	
	private int[] effectIndices;
	
	private String[] resourceIds;
	
	private boolean selectable;
	
	private byte lastKind;
	
	private byte lastIndex;
	
	protected ArrayList players = null;
	
	public TacticsPanel2()
	{
		this.setScale(1);
		offsetX = 0;
		// The eleven cells are made once; setLineup only hides, moves and refills them.
		playerSprites = new HeroCell[11];
		for (int i = 0; i < 11; i++)
		{
			//初始化人物头像和英雄卡片数据
			playerSprites[i] = new HeroCell();
			playerSprites[i].setPosition(getWidth() >> 1, getHeight() >> 1);
			playerSprites[i].setShown(false);
			playerSprites[i].setShowStatus(true);
			playerSprites[i].setIndex(i);
			playerSprites[i].setListener(this);
			playerSprites[i].setAnchorFlags(20);
			addChild(playerSprites[i]);
		}
		lastKind = -1;
		lastIndex = 0;
	}
	
	/**
	 * 清除效果
	 */
	private void clearEffects()
	{
		// Each slot is stopped before it is dropped, and setLineup fills every slot it creates.
		if (effectSprites != null)
		{
			for (int i = 0; i < effectSprites.length; i++)
			{
				effectSprites[i].stop();
				effectSprites[i] = null;
			}
			effectSprites = null;
		}
	}
	
	private int toScreenX(int x)
	{
		// Adds only the board offset, giving a position relative to the panel rather than the
		// screen.
		return offsetX + x;
	}
	
	/**
	 * 绘制战术效果图片
	 * @param canvas
	 * @param paint
	 */
	private void drawSkillEffects(Canvas canvas, Paint paint)
	{
		// The id and image arrays are read in pairs, so both must be non-empty and the same
		// length.
		if (effectReady && skill != null && 
			effectIndices != null && resourceIds != null &&
			resourceIds.length > 0 && effectIndices.length > 0 &&
			effectIndices.length == resourceIds.length && 
			layout != null)
		{
			try 
			{
				int x = getScreenX() + offsetX;
				int y = getScreenY() + offsetY;
				for (int i = 0; i < effectIndices.length; i++)
				{
					// An index of -1 marks an entry with no image.
					if (effectIndices[i] != -1)
					{
						int x1 = x + layout.getFirstPrev(effectIndices[i]);//坐标
						int y1 = y + layout.getSecondPrev(effectIndices[i]);
						Bitmap bmp = ResourceCache.getTacticsBitmap( resourceIds[i]);//获取图片
						if (bmp != null)
						{
							GraphicsUtil.drawBitmap(canvas, paint, bmp, x1, y1, 20);
						}
						else
						{
							DebugLog.log("异常。绘制对应索引：" + effectIndices[i] + ",加载资源ID：【" + resourceIds[i] + "】异常，策划检查表格！");
						}
					} 
				}
			} 
			catch (Exception e) 
			{
				// Dropping the skill table stops this drawing until setSelectedIndex looks it up
				// again.
				skill = null;
				DebugLog.log("异常。绘制战术箭头动画异常。。。。设置zsData = null");
			}
		}
	}
	
	private int toScreenY(int y)
	{
		return offsetY + y; 
	}
	
	public ActionHandler getTactic()
	{
		return tactic;
	}
	
	/**
	 * 设置战术的界面比例
	 * @param scale
	 */
	public void setScale(float scale)
	{
		// The constructor passes 1, giving full size and a vertical offset of 50.
		init(scale, 50);
	}
	
	/**
	 * 根据不同的缩放比例就算下列的值
	 * @param scale
	 */
	protected void init(float scale, int offsetY)
	{
		this.scale = scale;
		background = ResourceCache.getUiBitmap(199);
		// The source image is drawn twice into a bitmap twice as wide, with offsetY spare rows
		// added: a 200x300 image with offset 50 gives 400x350.
		int width = background.getWidth() << 1;
		int height = background.getHeight() + offsetY;
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		GraphicsUtil.drawBitmapRegion(canvas, null, background, 0, 0, background.getWidth(), background.getHeight(), 0, 0, bmp.getHeight(), 36);
		GraphicsUtil.drawBitmapRegion(canvas, null, background, 0, 0, background.getWidth(), background.getHeight(), 2, bmp.getWidth(), bmp.getHeight(), 40);
		
		// This composed bitmap replaces the cached source reference, and release recycles it.
		background = bmp;
		// Size is the composed size times scale, e.g. 400x350 at 0.5 gives 200x175.
		setWidth((int)(width*scale));//根据不同比例，算出界面的宽和高
		setHeight((int)(height*scale));
		this.offsetY = offsetY;
		effectReady = false;
		animating = false;
		
			
		// Both tables are loaded again on every init and handed back in release.
		formationData = DataLoader.loadFormation("data/zhenxing.rui");//读取阵形数据
		tacticData = DataLoader.loadTactics("data/tacticsan.rui");//读取战术数据
		selectedIndex = -1;
		selectable = true;
	}
	
	/**
	 * 设置选择的是进攻或是防守的位置
	 * @param index
	 */
	protected void setSelectedIndex(int index)
	{
		selectedIndex = index;
		resourceIds = null;
		effectIndices = null;
		// With no tactic or an index of -1 the skill is cleared, so no still images draw.
		if (tactic != null && selectedIndex > -1)
		{
			try 
			{
				// Tactic id 3 with option 2 gives key 32; the byte cast wraps at 127, and only
				// Byte keys in the map can match the boxed key.
				byte key = (byte) (tactic.getId()*10 + selectedIndex);
				skill = (ArrowEffectTable) tacticData.get(key);//获取战术技能
				// A missing entry gives null, and the exception lands in the catch with both
				// arrays still null from above.
				effectIndices = skill.getEffectIds();
				resourceIds = skill.getNames();
			} 
			catch (Exception e) 
			{
				skill = null;
				DebugLog.log("<<-异常。-获取战术技能效果异常--->>");
			}
		}
		else
		{
			skill = null;
		}
	}
	
	@Override
	public void draw(Canvas canvas,Paint paint)
	{
		drawBackground(canvas, paint);//绘制背景、
		drawBase(canvas, paint);
		drawEffectSprites(canvas, paint);//绘制阵型动画
	}
	
	public void setLineup(ActionHandler tactic)
	{
		this.tactic = tactic;
		if (this.tactic != null)
		{
			//重新布置阵型中的所有英雄位置
			players = this.tactic.getHeroes();
			// Formations are keyed by tactic id minus one, as a Byte.
			byte temp = (byte) (this.tactic.getId()-1);
			layout = (ValueTable) formationData.get(temp);//根据策划配置的摆放位置
			// Every cell is hidden first, so cells beyond the new hero count stay hidden.
			for (int i = 0; i < playerSprites.length; i++)
			{
				playerSprites[i].setShown(false);
			}
			if (players != null)
			{
				for (int i = 0; i < players.size(); i++)
				{
					BallHero ballHero = (BallHero) players.get(i);
					byte index = ballHero.getLineupIndex();
					// The pitch position is set from the hero's formation slot even for heroes
					// past the eleventh.
					ballHero.setPitchPosition(layout.getFirst(index), layout.getSecond(index));
					if (i < 11) 
					{
						//计算人物位置
						int x = toScreenX(ballHero.getPitchX());
						int y = toScreenY(ballHero.getPitchY());
						playerSprites[i].setPosition(x, y);
						playerSprites[i].setHero(ballHero);
						playerSprites[i].setShowStatus(this.selectable);
						playerSprites[i].setShown(true);
						playerSprites[i].setSelected(false);//是否选中
					}
					else
					{
						DebugLog.log("球员_name = "+ ballHero.getName() + "_超过阵形长度范围。--- > " + i);
					}
				}
			}
			
			//重新更新arrow
			positions = null;
			// Old animators are stopped before new ones are built; arrow data sits under id times
			// ten plus one, the same key setSelectedIndex uses for option 1.
			clearEffects();
			byte temp2 = (byte) (this.tactic.getId()*10 + 1);
			ArrowEffectTable zsData = (ArrowEffectTable) tacticData.get(temp2);
			if (zsData != null)
			{
				positions = zsData.getData();
				if (positions.length > 0) {
					// One looping animator per arrow position, started at once, though they are
					// drawn only while animating is set.
					effectSprites = new Animator[positions.length];
					for (int i = 0; i < effectSprites.length; i++)
					{
						effectSprites[i] = new Animator(ResourceCache.getAnimation("11"));
						effectSprites[i].setAction(0);
						effectSprites[i].setLoopCount(-1);
						effectSprites[i].play();
					}
				}
			} 
		}
	}
	
	protected void setSelectable(boolean value) 
	{
		selectable = value;
		if (playerSprites != null && playerSprites.length > 0)
		{
			for (int i = 0; i < playerSprites.length; i++)
			{
				playerSprites[i].setShowStatus(selectable);
			}			
		}
	}
	
	public HeroCell getPlayer(int index) 
	{
		if(playerSprites != null && playerSprites.length > 0 && index >=0 && index <= playerSprites.length - 1)
		{
			return playerSprites[index];
		}
		return null;
	}
	
	protected void setAnimating(boolean value)
	{
		animating = value;
	}
	
	@Override
	public void update() 
	{
		super.update();
	}
	
	/**
	 * 是否准备好战术动画
	 * @param value
	 */
	protected void setEffectReady(boolean value) 
	{
		effectReady = value;
	}

	@Override
	public void release() 
	{
		super.release();
		selectedIndex = -1;
		tactic = null;
		layout = null;
		players = null;
		players = null;
		
		if (background != null) {
			// Drawing after release would use a recycled bitmap, which Android rejects.
			background.recycle();
			background = null;
		}
		if (playerSprites != null) {
			for (int i = 0; i < playerSprites.length; i++) {
				playerSprites[i] = null;
			}
			playerSprites = null;
		}
		DataLoader.releaseFormation(formationData);
		DataLoader.releaseTactics(tacticData);
		formationData = null;
		tacticData = null;
	}
	
	protected void drawBase(Canvas canvas, Paint paint) 
	{
		super.draw(canvas, paint);
	}
	
	/**
	 * 绘制背景图
	 * @param canvas
	 * @param paint
	 */
	protected void drawBackground(Canvas canvas, Paint paint)
	{
		// The canvas scales around the panel's top-left corner, so background and still images
		// keep unscaled offsets.
		if (scale != 1) 
		{
			canvas.save();
			canvas.scale(scale, scale, getScreenX() ,getScreenY()); 	
		}
		GraphicsUtil.drawBitmap(canvas, paint, background, getScreenX(), getScreenY(), 20);
		drawSkillEffects(canvas, paint);
		if (scale != 1) 
		{
			canvas.restore();			
		}
	} 
	
	/**
	 * 绘制效果动画
	 * @param canvas
	 * @param paint
	 */
	protected void drawEffectSprites(Canvas canvas, Paint paint)
	{
		if(animating && positions != null)	
		{
			//绘制阵型
			if (scale != 1) 
			{
				canvas.save();
				canvas.scale(scale, scale, getScreenX(), getScreenY());
			}
			try 
			{
				//绘制箭头
				int x = getScreenX() + offsetX;
				int y = getScreenY() + offsetY;
				for (int i = 0; i < positions.length; i++)
				{
					byte index = positions[i];
					// Positions below 2 get no arrow.
					if(index >= 2)
					{
						int x1 = layout.getFirstPrevAlt(index);//箭头坐标
						int y1 = layout.getSecondPrevAlt(index);			
						if (effectSprites[i] != null)//画箭头
						{
							// Formation coordinates get the board offsets plus a fixed 25 by 26
							// pixels.
							effectSprites[i].setPosition(x1+x+ 25, y1+y + 26);
							effectSprites[i].update();
							effectSprites[i].draw(canvas, paint);
						}
					}
				}
			} 
			catch (Exception ex) 
			{
				// Dropping positions turns off arrow drawing until setLineup builds it again.
				positions = null;
				DebugLog.log("异常。绘制阵形动画异常....设置zhenxingPosIndex = null");
			}
			if (scale != 1) 
			{
				canvas.restore();			
			}
		}
	}
}
