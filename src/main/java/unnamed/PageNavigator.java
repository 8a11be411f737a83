/*
 * Page control with previous and next arrows around a "page/total" label. An arrow press moves the
 * page within 1 to pageCount, refreshes the label and tells the listener 1 or 2. The control hides
 * itself whenever there is at most one page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 *
 *页数的控制器。一般带上一页和下一页操作
 */
public class PageNavigator extends ClickablePanel
{
	/**
	 * 当前页数
	 */
	private int page;//当前是第几页
	/**
	 * 总页数
	 */
	private int pageCount;//页总数
	/**
	 * 上一页
	 */
	private TextLabel prevArrow;//点击进行上一页的标识
	/**
	 * 下一页
	 */
	private TextLabel nextArrow;//点击进行下一页的标识
	/**
	 * 第几页/总共多少页的文本标签
	 */
	private TextLabel2 pageLabel;
	
	public PageNavigator()
	{
		super(0, 0, 170, 0);
		setVisible(false);
		page = 0;
		pageCount = 0;
		// The arrow bitmap fixes the control height, so it is read before any child is positioned
		// from getHeight.
		Bitmap bmp = ResourceCache.getUiBitmap(54);
		setHeight(bmp.getHeight());
		
		//加载背景
		TextLabel bg = new TextLabel(getWidth() >> 1, getHeight() >> 1, getWidth() - bmp.getWidth(), getHeight());
		bg.setAnchorFlags(3);
		bg.setCacheType((byte) 33);
		bg.setFrameA(ResourceCache.getUiBitmap(114));
		bg.setTints(new int[]{-16776164});
		bg.setCacheParamA(3);
		bg.setCacheOffsets(2, 2);
		bg.setVisible(false);
		addChild(bg);
		
		//页数文本标签
		pageLabel = new TextLabel2(getWidth() >> 1, getHeight() >> 1, getWidth());
		pageLabel.setText(page + "/" + pageCount, UiStyles.FONT_SIZE_18);
		pageLabel.setTextColor(-12020291);
		pageLabel.setAnchorFlags(3);
		pageLabel.setTextAlign(3);
		pageLabel.setVisible(false);
		addChild(pageLabel);
		
		//上一页
		prevArrow = new TextLabel(0, getHeight() >> 1);
		prevArrow.setImages(bmp, ResourceCache.getUiBitmap(55));
		prevArrow.setAnchorFlags(6);
		prevArrow.setListener(this);
		// Indexes 1 and 2 tell the two arrows apart in onPress.
		prevArrow.setIndex(1);
		addChild(prevArrow);
		
		//下一页
		nextArrow = new TextLabel(getWidth(), getHeight() >> 1);
		nextArrow.setImages(bmp, ResourceCache.getUiBitmap(55));
		// The next arrow reuses the same two images with a rotation applied.
		nextArrow.setRotation(3);
		nextArrow.setAnchorFlags(10);
		nextArrow.setListener(this);
		nextArrow.setIndex(2);
		addChild(nextArrow);
	}
	
	/**
	 * 刷新页面标识
	 */
	private void refreshLabel()
	{
		// The page is only clamped from above: 5 of 3 shows 3/3, while a page of 0 or below is
		// left as it is.
		if (page > pageCount)
			page = pageCount;
		pageLabel.setText(page + "/" + pageCount);
		if (pageCount <= 1)
			setShown(false);
		else
			setShown(true);
	}
	
	/**
	 * 
	 * 布置上下页标识的位置
	 */
	public void layoutArrows()
	{
		// Moves both arrows to the top corners with new rotations and anchors.
		nextArrow.setRotation(5);
		nextArrow.setPosition(getWidth(), 0);
		nextArrow.setAnchorFlags(24);
		prevArrow.setRotation(6);
		prevArrow.setPosition(0, 0);
		prevArrow.setAnchorFlags(20);
	}
	
	/**
	 * 设置当前页数
	 * @param page
	 */
	public void setPage(int page)
	{
		this.page = page;
		refreshLabel();
	}
	
	/**
	 * 设置当前页数和总页数
	 * @param page
	 * @param pageCount
	 */
	public void setPages(int page, int pageCount)
	{
		this.page = page;
		this.pageCount = pageCount;
		refreshLabel();
	}
	
	@Override
	public void draw(Canvas canvas,Paint paint)
	{
		super.draw(canvas,paint);
	}
	
	@Override
	public void onPress(Widget2 source)
	{
		super.onPress(source);
		switch (source.getIndex())
		{
		case 1://上一页
			if(page > 1){//当前是第一页时，不处理
				page --;
				refreshLabel();
				// The listener hears only when the page really changed, with 1 for previous and 2
				// for next.
				if (listener != null)
					listener.onResult(this, 1);
			}
			break;
		case 2://下一页
			if(page < pageCount){//当前是最后一页时，不处理
				page ++;
				refreshLabel();
				if (listener != null)
					listener.onResult(this, 2);
			}
			break;
		}
	}
	
	public int getPage()
	{
		return page;
	}
	
	@Override
	public void release()
	{
		super.release();
		prevArrow = null;
		nextArrow = null;
		pageLabel = null;
	}
	
	public int getPageCount()
	{
		return pageCount;
	}
}
