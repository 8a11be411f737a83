/*
 * When the button with index 100 is chosen, sends the chat dialog's text as a private message, or
 * shows a warning if the input is empty.
 */
package unnamed;

final class SendMessageListener implements ResultListener2 {
    final ChatDialog owner;

    SendMessageListener(ChatDialog chatDialog) {
        this.owner = chatDialog;
    }

    @Override
    public void onResult(TipPanel dialog, int btnIndex) {
        if (btnIndex == 100) {
            if ("".equals(this.owner.getInputText())) {
                MessageBox.show("亲，请先编辑内容在发送！");
            } else {
                ((PacketCodec) ModuleDispatcher.getInstance().getModule((byte) 2)).setPrivateChat(this.owner);
                ConnectionManager.getInstance().sendMessageWithData((byte) 2, (byte) 0, (byte) 3);
                this.owner.getInputField().setText("");
            }
        }

    }
}
