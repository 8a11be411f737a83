/*
 * A list row bound to one BasePanel level inside a ClipListView. setLevel clears the children,
 * attaches the level and picks a frame bitmap from its completion and the list's layout mode. For
 * an incomplete level it also places label buttons and embedded views by column. draw and update
 * delegate to the level after the inherited work. Press, release and leave events swap the frame
 * through updateState, and a press forwards the source's index to resultHandler. Detaching
 * releases the level.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LevelScene extends Widget{
	
	/**
	 * Reassigned for each column that has labels, so after buildButtons it holds the labels of the
	 * last such column; setButtonsLocked and release reach only those.
	 */
	private TextLabel[] buttons;
	private BasePanel level;
	private ClipListView stage;
	private boolean finished;
	private boolean last;
	private boolean hintEnabled;

	/**
	 * selected is inherited; the row registers itself as the listener for its own events.
	 */
	public LevelScene(ClipListView scene) {
		stage = scene;
		selected = false;
		finished = false;
		hintEnabled = true;
		setListener((ItemClickListener2)this);
	}
	
	/**
	 * 生成按钮，从关卡数据中读取行列和文本数据
	 */
	private void buildButtons() {
		// Label buttons need hasLabels, but the views below are placed either way.
		if(level.hasLabels()) {
			final int half = getHeight()/2;
			final Bitmap active = ResourceCache.getUiBitmap(103);
			final Bitmap inactive = ResourceCache.getUiBitmap(104);
			final int[] viewSizes = stage.getColumnWidths();
			final String[][] texts = level.getLabels();
			final int[][] rows = level.getIntRows();
			final boolean[][] touchable = level.getFlagRows();
			int x;			
			int width, right;
			String[] t; int[] r; boolean[] z;
			// Labels, row indexes, touch flags, offsets and column widths are all indexed by
			// column, so each array must be at least as long as texts.
			for(int i=0; i<texts.length; ++i) {
				if(texts[i] == null) {
					continue;
				}
				width = viewSizes[i];
				x = level.getOffsets()[i];
				// Despite its name this is the column centre: an offset of 100 with width 200
				// gives 200.
				right = x + width/2;
				t = texts[i];
				r = rows[i];
				z = touchable[i];
				buttons = new TextLabel[t.length];
				for(int k=0; k<buttons.length; ++k) {
					// Every button is 76 wide, as tall as the active bitmap, and sits at half the
					// row height.
					buttons[k] = new TextLabel(0, half, 76, active.getHeight());
					buttons[k].setCacheType((byte) 22);
					buttons[k].setFrameAB(active, inactive);
					buttons[k].setListener((ItemClickListener2)this);
					buttons[k].setIndex(r[k]);
					buttons[k].setText(t[k]);
					buttons[k].setTouchable(z[k]);
					buttons[k].setPlainColor(-1);
					buttons[k].setFont(UiStyles.FONT_SIZE_20);
				}
				// 按按钮数量排列
				if(t.length == 1) {
					buttons[0].setX(right);
					buttons[0].setAnchorFlags(3);
				} else if(t.length == 2){
					buttons[0].setX(right - 4);
					buttons[0].setAnchorFlags(10);
					buttons[1].setX(right + 4);
					buttons[1].setAnchorFlags(6);
				}else if(t.length == 3) {
					buttons[1].setX(right);
					buttons[1].setAnchorFlags(3);
					buttons[0].setX(right - width/2);
					buttons[0].setAnchorFlags(6);
					buttons[2].setX(right + width/2);
					buttons[2].setAnchorFlags(10);
				}
				addChildren(buttons);
			}
		}
		final Widget2[] views = level.getViews();
		if(views != null) {
			int width, right;
			final int[] viewSizes = stage.getColumnWidths();
			for(int i=0; i<views.length; ++i) {
				if(views[i] == null) {
					continue;
				}
				width = viewSizes[i];
				// Each view is placed at its column centre and at half the row height.
				views[i].setPosition(width/2 + level.getOffsets()[i], getHeight()/2);
				views[i].setAnchorFlags(3);
				views[i].setListener((ItemClickListener2)this);
				// Views that are not a BackgroundLayer are cast to Panel, so any other view type
				// would fail here.
				if(views[i] instanceof BackgroundLayer) {
					addChild((BackgroundLayer)views[i]);
				} else {
					addChild((Panel)views[i]);
				}
			}
		}
	}
	
	/**
	 * @return 返回关卡列表
	 */
	public ClipListView getColumnLayout() {
		return stage;
	}
	
	/**
	 * 绘制背景，然后绘制关卡
	 */
	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);
		if(shown && inView && level != null) {
			clipToBounds(g);
			level.draw(g, p);
		}
		
	}
	
	/**
	 * 设置自己管理的关卡
	 * @param level
	 */
	public void setLevel(BasePanel level) {
		// Children are cleared first so a reused row does not keep buttons or views from its
		// previous level.
		clearChildren();
		this.level = level;
		if(this.level != null) {
			this.level.attach(this);
			// A complete level gets frame 127 and no buttons or views.
			if(this.level.isComplete()) {
				setCacheType((byte) 6);
				this.setFrameA(ResourceCache.getUiBitmap(127));
			} else {
				// Only layout modes 0 and 2 change the frame; other modes keep the current one.
				if(stage.getLayoutMode() == 0) {
					setCacheType((byte) 6);
					this.setFrameA(ResourceCache.getUiBitmap(128));
				} else
				if(stage.getLayoutMode() == 2) {
					setCacheType((byte) 35);
					this.setFrameA(ResourceCache.getUiBitmap(191));
				}
				buildButtons();
			}
		} else {
			if(stage.getLayoutMode() == 0) {
				setCacheType((byte) 6);
				this.setFrameA(ResourceCache.getUiBitmap(128));
			}
		}
	}
	
	/***********************************************************************
	 *   * 自定义处理函数
	 ***********************************************************************/
	/**
	 * 当该按钮被按下后处理这个事件
	 */
	@Override
	public void onPress(Widget2 source) {
		super.onPress(source);
		// A press calls updateState(false) before the result is forwarded; a release calls
		// updateState(true).
		updateState(false);
		if(resultHandler != null) {
			// 将当前场景元素和子按钮一起返回
			resultHandler.handleResult(this, source, source.getIndex());
		}
	}
	
	/**
	 * 设置按钮是否可触摸
	 * @param v flag
	 */
	public void setButtonsLocked(boolean v) {
		if(buttons != null) {
			for(int i=0; i<buttons.length; ++i) {
				buttons[i].setTouchable(v);
			}
		}
	}
	
	/**
	 * 当该按钮被释放后处理这个事件
	 */
	@Override
	public void onRelease(Widget2 source) {
		super.onRelease(source);
		updateState(true);
	}
	
	/**
	 * Marks the list's last row, which also draws the table's bottom border.
	 */
	public void setLast(boolean flag) {
		last = flag;
	}

	public boolean isLast() {
		return last;
	}

	/**
	 * Updates the row and then its model (timers).
	 */
	@Override
	public void update() {
		super.update();
		if (level != null) {
			level.update();
		}
	}

	/**
	 * 设置完成标记
	 * @param flag
	 */
	public void setFinished(boolean flag) {
		finished = flag;
	}
	
	/**
	 * 场景从根节点树中移除时，释放关卡
	 */
	@Override
	protected void onDetach(){
		super.onDetach();
		if(level != null) {
			// The level is released here but the reference is kept until release.
			level.release();
		}
	}
	
	/**
	 * 返回该场景管理的关卡
	 * @return
	 */
	public BasePanel getLevel() {
		return level;
	}
	
	/**
	 * 根据状态切换背景图片
	 * @param flag
	 */
	public void updateState(final boolean flag) {
		// Nothing changes when hints are off, there is no level, the level is complete, or the
		// state is unchanged. Mode 2 switches between frames 192 and 191, and other modes between
		// 129 and 128.
		if(hintEnabled && level != null && !level.isComplete() && selected != flag) {
			selected = flag;
			if(stage.getLayoutMode() == 2) {
				if(flag) {
					this.setFrameA(ResourceCache.getUiBitmap(192));
				} else {
					this.setFrameA(ResourceCache.getUiBitmap(191));
				}
				
			} else {
				if(flag) {
					this.setFrameA(ResourceCache.getUiBitmap(129));
				} else {
					this.setFrameA(ResourceCache.getUiBitmap(128));
				}
			}
		}
	}
	
	/**
	 * 当光标移除场景之外时，确保切换状态
	 */
	@Override
	public void onLeave(Widget2 source) {
		super.onLeave(source);
		// Leaving while selected reverts to the unselected frame, so the row does not stay
		// highlighted after a drag out.
		if(selected) {
			updateState(false);
		}
	}
	
	/**
	 * 回收自己及子按钮
	 */
	@Override
	public void release() {
		super.release();
		level = null;
		stage = null;
		// Only the array entries are cleared; the buttons themselves are handled by the inherited
		// release.
		if(buttons != null) {
			for(int i=0; i<buttons.length; ++i) {
				buttons[i] = null;
			}
			buttons = null;
		}
	}
	
	/**
	 * 返回完成标记
	 * @return flag
	 */
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * 设置是否根据按压状态切换背景图片
	 * @param v
	 */
	public void setHintEnabled(boolean v) {
		hintEnabled = v;
	}


}
