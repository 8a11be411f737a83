package unnamed;

class ChallengeAcceptListener implements ResultListener2
{
    final BuyConfirmHandler owner;
    final RechargeDialog menu;

    ChallengeAcceptListener(BuyConfirmHandler listener2, RechargeDialog dialog)
    {
        this.owner = listener2;
        this.menu = dialog;
    }

    /**
     * Any result code sets the pay mode to 12 (gold), sends message 14/2 and dismisses the dialog.
     */
    @Override
    public void onResult(TipPanel event, int eventType)
    {
        owner.owner.kind2 = 12;
        ConnectionManager.getInstance().sendMessage((byte) 14, (byte) 2);
        menu.dismiss();
    }
}
