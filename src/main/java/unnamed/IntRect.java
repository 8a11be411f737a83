/*
 * Integer rectangle whose corners may be in either order until normalize puts the smaller
 * coordinates in left and top; width and height work in either order.
 */
package unnamed;

/**
 * An integer rectangle given by two corner points.
 *
 */
public class IntRect  {
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	public IntRect() {
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
	}

	public IntRect(IntRect other) {
		copyFrom(other);
	}

	public int width() {
		return (left<right) ? right-left : left-right;
	}
	
	public int height() {
		return (top<bottom) ? bottom-top : top-bottom;
	}

	/**
	 * Bits of direction apply in order: 2 negates x, 1 negates y, 4 swaps x with y; 0 leaves it
	 * unchanged. E.g. (10,0,30,20) with 2 becomes (-10,0,-30,20), which normalize turns into
	 * (-30,0,-10,20).
	 */
	public void flip(int direction)
	{
		if (direction != 0)
		{
			int temp;
			if ((direction & 2) != 0)
			{
				left = -left;
				right = -right;
			}
			if ((direction & 1) != 0)
			{
				top = -top;
				bottom = -bottom;
			}
			if ((direction & 4) != 0)
			{
				temp = left;
				left = top;
				top = temp;
				temp = right;
				right = bottom;
				bottom = temp;
			}
		}
	}
	
	public void translate(int x, int y) {
		left += x;
		top += y;
		right += x;
		bottom += y;
	}
	
    public void setBounds(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    public void copyFrom(IntRect other) {
        // null resets to the empty rectangle at the origin.
        if (other != null) {
            left = other.left;
            top = other.top;
            right = other.right;
            bottom = other.bottom;
        } else {
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
        }
    }

    public void normalize() {
    	int t;
    	if (left > right) {
    		t = left;
    		left = right;
    		right = t;
    	}
    	if (top > bottom) {
    		t = top;
    		top = bottom;
    		bottom = t;
    	}
    }
}
