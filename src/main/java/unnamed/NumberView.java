/*
 * A ten-slot gauge for a value split into tens and ones. Draw first lays down ten "off" cells,
 * with slots 0, 5, 7 and 9 using a distinct bitmap. It then covers the first tens slots with
 * matching "on" cells. Finally, it draws the slot at index tens only partly, clipped to ones
 * tenths of a cell's width.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class NumberView extends Widget
{
	private Bitmap digitOff = null;
	private Bitmap digitOn = null;
	private Bitmap specialOff = null;
	private Bitmap specialOn = null;
	
	private byte tens, ones;
	private int digitGap = 5;
	private int offsetX, offsetY;
	
	public NumberView()
	{
		digitOff = ResourceCache.getUiBitmap(166);
		digitOn = ResourceCache.getUiBitmap(167);
		specialOff = ResourceCache.getUiBitmap(7);
		specialOn = ResourceCache.getUiBitmap(167);
		
		int w = digitOff.getWidth();
		int h = digitOff.getHeight();
		offsetX = w>>1;
		offsetY = h>>1;
		// The width fits ten cells, each a digit bitmap wide plus the 5 px gap.
		setWidth((w+digitGap)*10);
		setHeight(h);
	}
	
	public void setValue(int value)
	{
		// For example, 37 gives tens 3 and ones 7. Slots 0 to 2 are then filled, and slot 3 is
		// drawn at seven tenths of its width.
		tens = (byte) (value/10);
		ones = (byte) (value%10);
	}
	
	@Override
	public void draw(Canvas g, Paint paint)
	{
		super.draw(g, paint);
		if(!inView || !shown)
		{
			return;
		}
		clipToBounds(g);
		
		int x = getScreenX();
		int y = getScreenY();
		
		Bitmap temp = null;
		boolean special = false;
		
		for (int i = 0; i < 10; i++)
		{
			switch (i)
			{
				case 0:
				case 5:
				case 7:
				case 9:
					special = true;
					break;
				
				default:
					special = false;
					break;
			}
			if (special)
			{
				temp = specialOff;
			}
			else
			{
				temp = digitOff;
			}
			GraphicsUtil.drawBitmap(g, paint , temp, offsetY + x
					+ (digitOff.getWidth() + digitGap) * i, y + offsetX,
					3);
		}
		
		if (tens >= 0) {
			for (int i = 0; i < tens; i++)
			{
				switch (i)
				{
					case 0:
					case 5:
					case 7:
					case 9:
						special = true;
						break;
					
					default:
						special = false;
						break;
				}
				if (special)
				{
					temp = specialOn;
				}
				else
				{
					temp = digitOn;
				}
				GraphicsUtil.drawBitmap(g, paint, temp, offsetY + x
						+ (digitOff.getWidth() + digitGap) * i, y + offsetX,
						3);
			}
		}
		
		if (ones != 0)
		{
			// The partial cell sits in the column just after the last full one, at index tens.
			int xPos = x + (digitOff.getWidth() + digitGap) * tens;
			// With a 40 px cell and ones = 7, this gives 40*7/10 = 28 px of the "on" bitmap.
			int clipX = digitOn.getWidth() * ones / 10;
			// This uses the same special-slot rule as the background, applied to the slot index
			// tens, so the partial cell matches the bitmap beneath it.
			switch (tens)
			{
				case 0:
				case 5:
				case 7:
				case 9:
					special = true;
					break;
				
				default:
					special = false;
					break;
			}
			if (special)
			{
				temp = specialOn;
			}
			else
			{
				temp = digitOn;
			}
			GraphicsUtil.drawBitmapRegion(g, paint, temp, 0, 0, clipX, digitOff
					.getHeight(), xPos + 1, y + offsetX, 6);
		}
	}
	
	@Override
	public void release()
	{
		super.release();
		digitOff = null;
		digitOn = null;
	}
}
