/*
 * Handles the result of a RechargeDialog on behalf of a Preferences owner. If canPay is true, it
 * shows a confirmation box whose positive button runs a ResetProgressListener. Otherwise, when
 * tryPay returns false, it stores the dialog's pay mode on the owner and sends message (50, 1).
 */
package unnamed;

class CoinPayListener
  implements ResultListener2
{
  final Preferences owner;

  CoinPayListener(Preferences owner)
  {
    this.owner = owner;
  }

  @Override
  public void onResult(TipPanel dialog, int which)
  {
    RechargeDialog rechargeDialog = (RechargeDialog)dialog;

    if (rechargeDialog.canPay()) {
      MessageBox confirmDlg = new MessageBox();
      confirmDlg.setTitle("");
      confirmDlg.setMessage("是否使用金币进行支付?");
      confirmDlg.setPositiveButton("", new ResetProgressListener(this));

      confirmDlg.setNegativeButton("", null);
      confirmDlg.show();
    }
    else if (!rechargeDialog.tryPay(rechargeDialog)) {
      this.owner.payMode = rechargeDialog.getPayMode();
      ConnectionManager conn = ConnectionManager.getInstance();
      conn.sendMessage((byte)50, (byte)1);
    }
  }
}
