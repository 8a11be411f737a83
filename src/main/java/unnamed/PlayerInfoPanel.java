/*
 * A 190 by 25 row showing its index on the left, a text in the middle and an extra text on the
 * right, all three in one colour chosen by the index. Pressing the row opens player info for the
 * value last passed to setInfo.
 */
package unnamed;

public class PlayerInfoPanel extends Widget {
    private int value;

    private TextLabel2 titleText;

    private TextLabel2 subText;

    private TextLabel2 extraText;

    public PlayerInfoPanel(int index) {
        setWidth(190);
        setHeight(25);
        // Only even indexes get a tinted background, which gives alternating stripes.
        if (index % 2 == 0) {
            setCacheType((byte) 1);
            setTints(new int[] {-16176790});
        }
        setListener(this);
        titleText = new TextLabel2(10, getHeight() >> 1);
        titleText.setAnchorFlags(6);
        titleText.setText(index + "");
        // Index 1 is yellow (-256 is 0xFFFFFF00), indexes 2 to 6 are white and indexes above 6 are
        // red (0xFFFF0000); zero or negative indexes keep the white default.
        int color = -1;
        if (index == 1) {
            color = -256;
        } else if (index > 1 && index <= 6) {
            color = -1;
        } else if (index > 6) {
            color = -65536;
        }
        titleText.setTextColor(color);
        titleText.setVisible(false);
        addChild(titleText);
        subText = new TextLabel2(getWidth() >> 1, getHeight() >> 1);
        subText.setAnchorFlags(3);
        subText.setTextColor(color);
        subText.setVisible(false);
        addChild(subText);
        extraText = new TextLabel2(getWidth() - 10, getHeight() >> 1);
        extraText.setAnchorFlags(10);
        extraText.setTextColor(color);
        extraText.setVisible(false);
        addChild(extraText);
    }

    public void setInfo(int value, String text, String extra) {
        this.value = value;
        if (subText != null)
            subText.setText(text);
        if (extraText != null)
            extraText.setText(extra);
    }

    @Override
    public void onPress(Widget2 event) {
        super.onPress(event);
        // value stays 0 until setInfo has been called.
        TeamInfoDialog.openPlayerInfo(value, (byte) 1);
    }

    @Override
    public void release() {
        super.release();
        titleText = null;
        subText = null;
        extraText = null;
    }
}
