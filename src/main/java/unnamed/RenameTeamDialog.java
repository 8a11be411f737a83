/*
 * Builds a fixed 330 x 235 dialog asking for a new team name. It holds a prompt, a single-line
 * Chinese-mode input of up to 20 characters and a confirm button. create attaches a
 * RenameActionListener and shows it. On each update, a click on the inherited button dismisses the
 * dialog, and a click on confirm reports code 0 to the listener without dismissing. getTeamName
 * gives the listener the input text.
 */
package unnamed;

public class RenameTeamDialog extends SelectionWindow
{
    private static final short DIALOG_WIDTH = 330;
    private static final short DIALOG_HEIGHT = 235;
    private static final byte MAX_NAME_LENGTH = 20;

    private TextLabel2 promptLabel;
    private TextInputWidget nameInput;
    private TextLabel confirmButton;

    public RenameTeamDialog()
    {
        super(DIALOG_WIDTH, DIALOG_HEIGHT);
        setAnchorFlags(3);
        setClosable(false);
        setTitle("修改球队名称");

        Panel contentPanel = getContentArea();

        promptLabel = new TextLabel2(contentPanel.getWidth() >> 1, 30, contentPanel.getWidth() - 20);
        promptLabel.setAutoHeight(false);
        promptLabel.setText("请输入新的球队名称：", UiStyles.FONT_SIZE_20);
        promptLabel.setTextColor(0xffffffff);
        promptLabel.setTextAlign(3);
        promptLabel.setAnchorFlags(17);
        contentPanel.addChild(promptLabel);

        // The input is placed 20 px below the prompt's bottom edge, so the prompt must be added
        // and sized first.
        nameInput = new TextInputWidget(contentPanel.getWidth() >> 1, promptLabel.getBottomEdge() + 20, 260, 40);
        nameInput.setMaxLength(MAX_NAME_LENGTH);
        nameInput.setCacheOffsets(1, 1);
        nameInput.setCacheParamA(1);
        nameInput.setTints(new int[]
        { 0xff00010a, 0xff484c57 });
        nameInput.setTextColor(-1);
        nameInput.setWrapText(false);
        nameInput.setChineseMode(true);
        nameInput.setTextMargin(5);
        nameInput.setAlign(3);
        nameInput.setAnchorFlags(17);
        contentPanel.addChild(nameInput);

        // The confirm button is horizontally centred, 10 px above the bottom of the content area.
        confirmButton = new TextLabel(contentPanel.getWidth() >> 1, contentPanel.getHeight() - 10);
        confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        confirmButton.setText("确定");
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        confirmButton.setAnchorFlags(33);
        confirmButton.setPlainColor(0xffffffff);
        contentPanel.addChild(confirmButton);
    }

    public static final RenameTeamDialog create()
    {
        RenameTeamDialog dialog = new RenameTeamDialog();
        dialog.setListener(new RenameActionListener());
        dialog.show();
        return dialog;
    }

    public String getTeamName()
    {
        // Returns the raw input text, which may be empty. Calling it after release throws, because
        // nameInput is null then.
        return nameInput.getText();
    }

    @Override
    public void show()
    {
        // Calls showBase instead of the inherited show.
        showBase();
    }

    @Override
    public void update()
    {
        super.update();
        // Closing is checked first, so if both buttons report a click in one update only dismiss
        // runs. A confirm click with no listener set does nothing.
        if (button != null && button.isClicked())
        {
            dismiss();
        }
        else if (confirmButton != null && confirmButton.isClicked())
        {
            if (listener != null)
            {
                listener.onResult(this, 0);
            }
        }
    }

    @Override
    public void release()
    {
        // The superclass is released first; only then are this dialog's widget references dropped.
        super.release();
        nameInput = null;
        promptLabel = null;
        confirmButton = null;
    }
}
