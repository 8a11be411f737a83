/*
 * Handles the result of a RechargeDialog opened from a GemRefreshDialog for one slot position. It
 * either asks whether to pay with gold or sends a gem request built on the shared
 * GemPacketHandler.
 */
package unnamed;

	class CardActionListener implements ResultListener2{
		
		final RechargeDialog card;
		final GemRefreshDialog owner;//当前面板
		final byte position;//位置
		
		CardActionListener(GemRefreshDialog owner, RechargeDialog card,byte position) {
			this.owner = owner;
			this.card  = card;
			this.position = position;
		}
		@Override
		public void onResult(TipPanel panel, int type) {
			// Results from any panel other than the stored dialog are ignored.
			if(card == panel){
				RechargeDialog dialog = (RechargeDialog)panel;
				// When canPay() is true, a confirmation box is shown and the follow-up is left to
				// ShowInfoClickListener.
				if(dialog.canPay()){
					MessageBox messageBox = new MessageBox();
					messageBox.setTitle("代金券不足");
					messageBox.setMessage( "是否使用金币进行支付?");
					messageBox.setPositiveButton("确定", new ShowInfoClickListener(this, dialog));
					messageBox.setNegativeButton("取消", null);
					messageBox.show();
				}else if (!dialog.tryPay(dialog)) {
					byte moneyType = dialog.getPayMode();
					GemPacketHandler refreshProperty = GemPacketHandler.getInstance();
					refreshProperty.setGem(owner.owner);
					refreshProperty.setMoneyType(moneyType);
					refreshProperty.setPropertyId(position);
					ConnectionManager.getInstance().sendMessageWithData((byte) 13,(byte) 5,(byte)102);
					dialog.dismiss();
				}
			}
		}
	}
