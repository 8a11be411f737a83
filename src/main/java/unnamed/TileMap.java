/*
 * Draws a grid of tile indices from one tileset bitmap. Rows, cols, cell size and the tile array
 * must be set before draw. When GameActivity.isSupported() is true, each cell is drawn at its grid
 * position plus the offsets. Otherwise only the cells around the camera offset are drawn, shifted
 * by the offset's remainder within a cell.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class TileMap {
	private Bitmap tileset;
	private int rows, cols;
	private int[][] tiles;
	private CityManager camera;
	private int cellWidth, cellHeight;

	public TileMap(CityManager camera, Bitmap image) {
		this.camera = camera;
		this.tileset = image;
	}

	private void drawTile(Canvas g, Paint paint, int cellValue, int x, int y, int index) {
		// -1 marks an empty cell. The low 8 bits pick the tile, read row by row: with a 320-wide
		// tileset and 32-wide cells there are 10 columns, so tile 23 comes from column 3, row 2,
		// at (96, 64).
		if (cellValue!= -1) {
			int imageIndex = cellValue & 0xff;
			int flags = (cellValue >>29) & 0xff;
			// The tile's cell in the tileset is drawn with its top-left corner at (x, y).
			switch (flags) {
			default:
				int cols = tileset.getWidth() / cellWidth;
				int ty = imageIndex / cols;
				int tx = imageIndex % cols;
				GraphicsUtil.drawBitmapRegion(g, paint, tileset, tx * cellWidth, ty * cellHeight, cellWidth, cellHeight, x, y, Graphics.LEFT | Graphics.TOP);
				break;
			}
		}
	}
	public int getCellWidth(){
		return cellWidth;
	}

	/**
	 * Set the width of a single tile
	 * 
	 * @param cellWidth
	 */
	public void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
	}

	/**
	 * Paints the tilemap according to the supplied parameter.
	 * 
	 * @param g
	 *            The canvas.
	 * @param paint
	 * @param xOffset
	 *            x-Offset, specifies the x-shift in pixels.
	 * @param yOffset
	 *            y-Offset, specifies the y-shift in pixels.
	 */
	public void draw(Canvas g, Paint paint, int xOffset, int yOffset) {
		if (GameActivity.isSupported()) {
			int y;
			int x;
			for (y = 0; y < rows; y++) {
				for (x = 0; x < cols && y < rows && x < cols; x++) {
					drawTile(g, paint, tiles[y][x], xOffset + x * cellWidth, yOffset
							+ y * cellHeight, cols * y + x);
				}
			}
			return;
		}
		int i, j, tx, ty, cx, cy;

		// Covers the view plus 2 extra cells per axis, so partly visible cells at both edges are
		// drawn.
		int cachedCols = camera.getViewHeight() / cellHeight + 2;
		int cachedRows = camera.getViewWidth() / cellWidth + 2;
		int originX, originY;
		// cx and cy are the first visible cell and originX and originY the pixel remainder: an x
		// offset of 100 with 32-wide cells gives cx 3 and originX 4, so that column is drawn 4
		// pixels left of xOffset.
		cx = camera.getOffsetX() / cellWidth;
		cy = camera.getOffsetY() / cellHeight;
		originX = camera.getOffsetX() % cellWidth;
		originY = camera.getOffsetY() % cellHeight;
		for (j = 0; j < cachedCols; j++) {
			// Stops at the map's last row or column, so indexing never goes past tiles.
			for (i = 0; i < cachedRows && cy + j < rows
					&& cx + i < cols; i++) {
				tx = xOffset + i * cellWidth - originX;
				ty = yOffset + j * cellHeight - originY;
				drawTile(g, paint, tiles[cy + j][cx + i], tx, ty, (cachedRows + cx) * j
						+ (cy + i));
			}
		}
	}

	public void setTiles(int tiles[][]) {
		this.tiles = tiles;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void release() {
		if (tiles != null) {
			for (int i = 0; i < tiles.length; i++) {
				tiles[i] = null;
			}
			tiles = null;
		}
		tileset=null;
		camera=null;
	}
}
