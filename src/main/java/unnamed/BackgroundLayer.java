/*
 * Widget layer that clips drawing to the design-size area, draws its cache only when drawAfter is
 * not set, and detaches from its parent when released.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class BackgroundLayer
  extends Widget2
{
  protected void drawBackground(Canvas canvas, Paint paint)
  {
      GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
  }
  
	protected void drawIfVisible(Canvas canvas, Paint paint){
		if (!this.drawAfter){
			this.drawCache(canvas, paint);
		}
	}

	@Override
	public void release() {
		super.release();
		this.setParent((Panel) null);
	}
}
