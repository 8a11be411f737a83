/*
 * Widget that shows one GeneralSlot. Its background image is picked by selectIcon from the fixed
 * type and the slot's active flag, and draw paints the slot's details on top of the base widget.
 * Until setData attaches a slot, only the base widget is drawn. release drops the slot reference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PlayerIconView extends Widget
{
    private GeneralSlot data;
    private byte type;

    public PlayerIconView( byte _type )
    {
        type = _type;
        setImage(selectIcon(_type, false));
    }

    /**
     * Maps the type to a pair of UI bitmaps: type 3 uses 233 when inactive and 234 when active,
     * type 2 uses 91 and 180, and every other type uses 179 and 180.
     */
    public static Bitmap selectIcon(byte type, boolean active)
    {
        if (type == 3)
        {
            return active ? ResourceCache.getUiBitmap(234) : ResourceCache.getUiBitmap(233);
        }
        else if (type == 2)
        {
            return active ? ResourceCache.getUiBitmap(180) : ResourceCache.getUiBitmap(91);
        }

        return active ? ResourceCache.getUiBitmap(180) : ResourceCache.getUiBitmap(179);
    }

    public GeneralSlot getData()
    {
        return data;
    }

    @Override
    public void draw(final Canvas canvas, final Paint paint)
    {
        final Bitmap icon;
        final int width, height, x, y;

        super.draw(canvas, paint);
        clipToBounds(canvas);

        if ( data != null )
        {
            x = getScreenX();
            y = getScreenY();
            width = getWidth();
            height = getHeight();

            // An inactive slot shows only its count, and only for type 3, drawn outlined slightly
            // left of centre near the bottom edge.
            if (!data.isActive())
            {
                if (type == 3)
                {
                    GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_14, data.getCount() + "", x + (width >> 1) - 5, y + height - 5, 0xFFFFFC00, 0xFFB13100, 36);
                }
            }
            else
            {
                // Draw the icon and text.
                icon = data.getIcon();
                // The label sits 4 px below the top, the icon is centred 3 px above the middle,
                // and the description sits 5 px above the bottom; all three are centred
                // horizontally.
                GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, data.getLabel(), 0xFFFFFFFF, x + (width >> 1), y + 4, 17);
                if (icon != null)
                {
                    GraphicsUtil.drawBitmap(canvas, paint, icon, x + (width >> 1), y + (height >> 1) - 3, 3);
                }
                GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, data.getDescription(), 0xFF000000, x + (width >> 1), y + height - 5, 33);
            }
        }
    }

    /**
     * _data must not be null, because its active flag is read at once to pick the background.
     */
    public void setData(GeneralSlot _data)
    {
        data = _data;
        setImage(selectIcon(type, data.isActive()));
    }

    public byte getType()
    {
        return type;
    }

    @Override
    public void release()
    {
        super.release();
        data = null;
    }
}
