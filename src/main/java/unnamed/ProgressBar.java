/*
 * Draws a horizontal bar for value out of max, using a fill bitmap cut into half-width slices and
 * an optional edge bitmap, plus optional text. setBitmaps should run after the width is final,
 * because the slice count and remainder are computed from the width at that moment. draw clamps
 * value to max, then chooses drawProgress (segmented, the default), drawSegments, or drawEdge when
 * there is no fill bitmap, and then draws the text and the inherited layers. setValue and setMax
 * keep both numbers non-negative, and a max of 0 suppresses the bar graphics.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ProgressBar extends BackgroundLayer {
	// 背景位图和前景位图
	protected Bitmap fillBitmap = null, edgeBitmap = null;
	// 背景位图的分片数、分片宽度和剩余宽度
	private int segmentCount, segmentWidth, remainder;
	// 前景位图的分片宽度
	private int edgeSegmentWidth;
	// 是按片绘制还是按边绘制
	private boolean segmented = true;
	// 前景色和背景色
	private int bgColor = -1, fillColor = Color.RED;
	// 文本的两种颜色
	private int textColor = -1, textShadowColor = Color.RED;
	// 从边缘偏移显示的程度
	private int marginX = 5, marginY = 5;
	// 文本字体
	protected TextStyle2 font = UiStyles.FONT_SIZE_16F;
	/**
	 * setText and setTextColors both turn textEnabled on; textColorsSet switches the text to the
	 * outlined style.
	 */
	private boolean textEnabled = false, textColorsSet = false;
	// 绘制位图时使用的锚点
	protected int barHeight = 20;
	// 最大值和当前值
	protected long max, value;
	// 文本对齐方式
	private int alignment = 3;
	// 文本标签需要显示自定义的，否则就是当前值
	private String text = null;
	
	/**
	 * 创建进度条
	 * @param x
	 * @param y
	 * @param barWidth 宽度，小于0时取0
	 */
	public ProgressBar(int x, int y, int barWidth) {
		originX = x;
		originY = y;
		// Height is not set here; setFillBitmap later takes it from the bitmap.
		width = barWidth <= 0 ? 0 : barWidth;
		textEnabled = false;
	}
	
	/**
	 * 创建指定宽高的进度条
	 * @param x
	 * @param y
	 * @param barWidth 宽度，小于0时取0
	 * @param barHeight 高度，小于0时取0
	 */
	public ProgressBar(int x, int y, int barWidth, int barHeight) {
		// Zero or negative sizes become 0.
		if(barWidth <= 0) barWidth = 0;
		if(barHeight <= 0) barHeight = 0;	
		
		originX = x;
		originY = y;
		width = barWidth;
		height = barHeight;
		textEnabled = false;
	}
	
	/**
	 * 设置背景位图，并根据宽度计算分片数
	 * @param active
	 */
	private void setFillBitmap(Bitmap active) {
		if(active != null) {
			// Height follows the bitmap, and the slice is half the bitmap width. A 40-wide bitmap
			// on a 150-wide bar gives 20-pixel slices, 7 of them, with a remainder of 10. A bitmap
			// narrower than 2 pixels gives a slice width of 0, and the division throws.
			setHeight(active.getHeight());
			this.fillBitmap = active;
			segmentWidth = fillBitmap.getWidth()>>1;
			int bg = getWidth()/segmentWidth;	
			remainder = getWidth()%segmentWidth;
			segmentCount = bg;
		}
	}
	
	/**
	 * 根据对齐方式计算文本的横坐标
	 * @return 一个数值
	 */
	private int computeX() {
		String showString = (text == null ? (value + "/" + max) : text);
		// 计算绘制起始点
		int drawX = 0;
		// Horizontal bits are checked in order: 1 centres, 4 uses the left edge, 8 uses the right
		// edge. With none of them set x is 0. The default alignment 3 centres on both axes.
		if((alignment & 1) > 0) {
			drawX = getScreenX() + (getWidth()>>1);
		} else if((alignment & 4) > 0) {
			drawX = getScreenX() + 0;
		}  else if((alignment & 8) > 0) {
			drawX = getScreenX() + getWidth();
		}
		return drawX;
	}
	
	/**
	 * 按片绘制使用的函数
	 * @param g
	 * @param p
	 */
	private void drawSegments(Canvas g, Paint p) {
		// Slice 0 comes from source x 0 with flag 0. The last slice comes from the same source
		// with flag 2, placed at the right end, and the others come from source x segmentWidth.
		if(fillBitmap != null && max > 0){
			// 首次填充背景
			for(int i=0; i<segmentCount; ++i){
				if(i == 0) {
					GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, 0, 0, segmentWidth, getHeight(), 
							0, getScreenX(), getScreenY(), barHeight);
				} else if(segmentCount-1 == i) {
					GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, 0, 0, segmentWidth, getHeight(), 
							2, getScreenX()+getWidth()-segmentWidth, getScreenY(), barHeight);
					// 绘制多余的一块
					if(remainder != 0) {
						GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth, 0, remainder, getHeight(), 
							0, getScreenX()+getWidth()-segmentWidth-remainder, getScreenY(), barHeight);
					}
				} else {
					GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth, 0, segmentWidth, getHeight(), 
							2, getScreenX()+segmentWidth*i, getScreenY(), barHeight);
				}
			}
			// 根据比例覆盖前景
			int bg = (int) (value*getWidth()/(max*segmentWidth));
			int fg = (int) (value*getWidth()/max%segmentWidth);
			if(bg == 0) {
				if(fg != 0) {
					GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth*3, 0, fg, getHeight(), 
							0, getScreenX(), getScreenY(), barHeight);
				}
			} else if(bg == 1) {
				GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth<<1, 0, segmentWidth, getHeight(), 
						0, getScreenX(), getScreenY(), barHeight);
				if(fg != 0) {
					GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth*3, 0, fg, getHeight(), 
							0, getScreenX()+segmentWidth, getScreenY(), barHeight);
				}
			} else {
				for(int i=0; i<bg; ++i){
					if(i == 0) {
						GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth<<1, 0, segmentWidth, getHeight(), 
								0, getScreenX(), getScreenY(), barHeight);
					} else if(bg-1 == i) {
						GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth<<1, 0, segmentWidth, getHeight(), 
								2, getScreenX()+segmentWidth*i+fg, getScreenY(), barHeight);
						// 绘制前景条填充块
						if(fg != 0) {
							GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth*3, 0, fg, getHeight(), 
									0, getScreenX()+segmentWidth*i, getScreenY(), barHeight);
						}
					} else {
						GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth*3, 0, segmentWidth, getHeight(), 
								2, getScreenX()+segmentWidth*i, getScreenY(), barHeight);
					}
				}
			}
		}
	}
	
	/**
	 * 根据对齐方式计算文本的纵坐标
	 * @return 一个数值
	 */
	private int computeY() {
		String showString = (text == null ? (value + "/" + max) : text);
		// 计算绘制起始点
		int drawY = 0;
		if((alignment & 2) > 0) {
			drawY = getScreenY() + (getHeight()>>1);
		} else if((alignment & 0x10) > 0) {
			drawY = getScreenY() + 0;
		}  else if((alignment & 0x20) > 0) {
			drawY = getScreenY() + getHeight();
		}
		return drawY;
	}
	
	/**
	 * 绘制背景位图，再按比例绘制前景位图
	 * @param g
	 * @param p
	 */
	private void drawProgress(Canvas g, Paint p) {
		// Only called when fillBitmap is non-null; draw checks that first.
		if(max > 0) {
			for(int i=0; i<segmentCount; ++i){
				if(i == 0) {
					GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, 0, 0, segmentWidth, getHeight(), 0, 
							getScreenX(), getScreenY(), barHeight);
				} else if(segmentCount-1 == i) {
					GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, 0, 0, segmentWidth, getHeight(), 2, 
							getScreenX()+getWidth()-segmentWidth, getScreenY(), barHeight);
				} else {
					GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth, 0, segmentWidth, getHeight(), 2, 
							getScreenX()+segmentWidth*i, getScreenY(), barHeight);
				}
			}
			// 绘制多余的一块背景条
			if(remainder != 0) {
				GraphicsUtil.drawBitmapRegion(g, p, fillBitmap, segmentWidth, 0, remainder, getHeight(), 
					0, getScreenX()+getWidth()-segmentWidth-remainder, getScreenY(), barHeight);
			}
			
			if(edgeBitmap != null) {
				// This is the same arithmetic as drawSegments, but using the edge bitmap's slice
				// width.
				int bg = (int) (value*getWidth()/(max*edgeSegmentWidth));
				int fg = (int) (value*getWidth()/max%edgeSegmentWidth);
				// 前景位图在背景中垂直居中
				int yOff = ((fillBitmap.getHeight()-edgeBitmap.getHeight())>>1);
				if(bg == 0) {
					if(fg != 0) {
						GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, 0, 0, fg, getHeight(), 0, 
								getScreenX(), getScreenY()+yOff, barHeight);
					}
				} else if(bg == 1) {
					GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, 0, 0, edgeSegmentWidth, getHeight(), 0, 
						getScreenX(), getScreenY()+yOff, barHeight);
					if(fg != 0) {
						GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, edgeSegmentWidth, 0, fg, getHeight(), 0, 
							getScreenX()+edgeSegmentWidth, getScreenY()+yOff, barHeight);
					}
				} else {
					for(int i=0; i<bg; ++i){
						if(i == 0) {
							GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, 0, 0, edgeSegmentWidth, getHeight(), 0, 
									getScreenX(), getScreenY()+yOff, barHeight);
						} else if(bg-1 == i) {
							// The last whole slice is shifted right by fg with flag 2, and the
							// partial piece is drawn at the slice's own position.
							GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, 0, 0, edgeSegmentWidth, getHeight(), 2, 
									getScreenX()+edgeSegmentWidth*i+fg, getScreenY()+yOff, barHeight);
							// 绘制前景条填充块
							if(fg != 0) {
								GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, edgeSegmentWidth, 0, fg, getHeight(), 0, 
									getScreenX()+edgeSegmentWidth*i, getScreenY()+yOff, barHeight);
							}
						} else {
							GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, edgeSegmentWidth, 0, edgeSegmentWidth, getHeight(), 2, 
								getScreenX()+edgeSegmentWidth*i, getScreenY()+yOff, barHeight);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 返回当前最大值
	 * @return 值
	 */
	public long getMax() {
		return max;
	}
	
	/**
	 * 设置文本对齐方式
	 */
	public void setAlignment(int v) {
		alignment = v;
	}
	
	/**
	 * 颜色的单位是RGB格式
	 */
	public void setColors(int fg, int bg) {
		fillColor = fg;
		bgColor = bg;
	}
	
	/**
	 * 设置最大值
	 * @param v
	 */
	public void setMax(long v) {
		// Negative or zero input becomes 0, which turns off the bar graphics.
		max = (v<=0) ? 0 : v;
	}
	
	/**
	 * 返回当前值
	 * @return
	 */
	public long getValue() {
		return value;
	}
	
	/**
	 * 设置前景位图
	 * @param active
	 */
	protected void setEdgeBitmap(Bitmap active) {
		if(active != null) {
			edgeBitmap = active;
			edgeSegmentWidth = edgeBitmap.getWidth()>>1;
		}
	}

	/**
	 * 设置背景位图和前景位图
	 * @param active 背景位图
	 * @param fill 前景位图
	 */
	public void setBitmaps(Bitmap active, Bitmap fill) {
		setFillBitmap(active);
		setEdgeBitmap(fill);
	}
	
	@Override
	public void draw(Canvas g, Paint p) {
		// The clamp runs before the visibility checks, so value is capped even when the bar is
		// hidden.
		clampAndDraw(g, p);
		if(shown && inView) {
			if(fillBitmap != null) {
				if(segmented) {
					drawProgress(g, p);
				} else {
					drawSegments(g, p);
				}	
			} else {
				// 没有背景位图时只绘制前景
				drawEdge(g, p);
			}
			// The text is drawn over the bar, followed by the inherited layers in this order.
			drawText(g, p);
			drawIfVisible(g, p);
			drawBackground(g, p);
		}
	}
	
	/**
	 * 设置字体，默认小号字体
	 * @param v
	 */
	public void setFont(TextStyle2 v) {
		font = v;
	}
	
	/**
	 * 设置自定义文本，自动设置允许更新
	 * @param text
	 */
	public void setText(String text) {
		// A null text with text enabled shows "value/max".
		this.text = text;
		this.textEnabled = true;
	}
	
	/**
	 * 设置是否允许更新文本
	 * @param enabled
	 */
	public void setTextEnabled(boolean enabled) {
		this.textEnabled = enabled;
	}
	
	/**
	 * True draws the fill bitmap as background plus edge-bitmap fill, false in slices (the
	 * default is true).
	 */
	public void setSegmented(boolean segmented) {
		this.segmented = segmented;
	}

	/**
	 * 设置字体颜色
	 * @param color RGB格式
	 */
	public void setTextColors(int color, int color2) {
		textColor = color;
		textShadowColor = color2;
		// Setting colours also enables text and selects the outlined style.
		textColorsSet = true;
		textEnabled = true;
	}	
	
	/**
	 * 设置当前值
	 * @param v
	 */
	public void setValue(long v) {
		// Only the lower bound is applied here; the cap at max is applied in clampAndDraw.
		value = (v <= 0) ? 0 : v;
	}
	
	/**
	 * 检查边界值并绘制控件
	 * @param g
	 * @param p
	 */
	protected void clampAndDraw(Canvas g, Paint p) {
		// A value of 120 with max 100 is stored as 100.
		if(value >= max) {
			value = max;
		}
		super.draw(g, p);
	}
	
	/**
	 * 回收资源
	 */
	@Override
	public void release(){
		super.release();
		// Bitmaps are dropped without being recycled, and max is kept.
		fillBitmap = null;
		edgeBitmap = null;
		value = 0;
	}
	
	/**
	 * 工具函数，提供文本绘制
	 * @param g
	 * @param p
	 */
	protected void drawText(Canvas g, Paint p) {
		// Without custom text this shows, for example, "30/100".
		if(textEnabled) {
			if(textColorsSet) {
				GraphicsUtil.drawOutlinedString(g, font, text == null ? (value+"/"+max) : text, 
						computeX(), computeY(), textColor, textShadowColor, alignment);
			} else {
				GraphicsUtil.drawText(g, font, text == null ? (value+"/"+max) : text, 
						textColor, computeX(), computeY(), alignment);
			}
		}
	}
	
	/**
	 * 只绘制前景位图
	 * @param g
	 * @param p
	 */
	public void drawEdge(Canvas g, Paint p) {
		// The edge bitmap is drawn at the bar's top with no vertical offset.
		if(edgeBitmap != null && max > 0) {
			// 根据比例绘制前景色，比例算法为 当前值*总长度/(最大值*单位值)
			int bg = (int) (value*getWidth()/(max*edgeSegmentWidth));
			int fg = (int) (value*getWidth()/max%edgeSegmentWidth);
			if(bg == 0) {
				if(fg != 0) {
					GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, 0, 0, fg, getHeight(),
						0, getScreenX(), getScreenY()+0, barHeight);
				}
			} else if(bg == 1) {
				GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, 0, 0, edgeSegmentWidth, getHeight(), 
					0, getScreenX(), getScreenY()+0, barHeight);
				if(fg != 0) {
					GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, edgeSegmentWidth, 0, fg, getHeight(),
						0, getScreenX()+edgeSegmentWidth, getScreenY()+0, barHeight);
				}
			} else {
				for(int i=0; i<bg; ++i){
					if(i == 0) {
						GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, 0, 0, edgeSegmentWidth, getHeight(),
								0, getScreenX(), getScreenY()+0, barHeight);
					} else if(bg-1 == i) {
						GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, 0, 0, edgeSegmentWidth, getHeight(), 2, 
								getScreenX()+edgeSegmentWidth*i+fg, getScreenY()+0, barHeight);
						// 绘制前景条填充块
						if(fg != 0) {
							GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, edgeSegmentWidth, 0, fg, getHeight(),
								0, getScreenX()+edgeSegmentWidth*i, getScreenY()+0, barHeight);
						}
					} else {
						GraphicsUtil.drawBitmapRegion(g, p, edgeBitmap, edgeSegmentWidth, 0, edgeSegmentWidth, getHeight(), 
							2, getScreenX()+edgeSegmentWidth*i, getScreenY()+0, barHeight);
					}
				}
			}
		}
	}


}
