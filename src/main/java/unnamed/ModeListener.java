package unnamed;

/**
 * Listener of BallHeroInfoDialog.showByMode, the view of the manager's own player in the team
 * centre. The detail panel reports: 999 its close button, which closes the dialog; 10 and 11 the
 * one-click buttons "一键换装" and "一键卸装" (9/49 and 9/50, whose replies refresh this dialog
 * through the team scene); 201 an empty gear slot, which lists the gear the manager holds for that
 * slot (28/1 with 62, as the worn piece's "更换" does); and, with the panel on "球员培养", 100 to
 * 105 its six development slots: experience (9/12 with 10), potential (9/52), advance (9/51),
 * rejuvenate (9/53), enhance (9/23 with 68) and ability refresh (9/25). Each request is about the
 * dialog's player.
 */
final class ModeListener implements ResultListener2 {
	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 999) {
			panel.dismiss();
			return;
		}
		BallHeroInfoDialog dialog = (BallHeroInfoDialog) panel;
		BallHeroProtocol protocol = BallHeroProtocol.getInstance();
		protocol.setCurrentHero(dialog.getHero());
		ConnectionManager net = ConnectionManager.getInstance();
		switch (result) {
		case 10:
			net.sendMessage((byte) 9, (byte) 49);
			break;
		case 11:
			net.sendMessage((byte) 9, (byte) 50);
			break;
		case 100:
			net.sendMessageWithData((byte) 9, (byte) 12, (byte) 10);
			break;
		case 101:
			net.sendMessage((byte) 9, (byte) 52);
			break;
		case 102:
			net.sendMessage((byte) 9, (byte) 51);
			break;
		case 103:
			net.sendMessage((byte) 9, (byte) 53);
			break;
		case 104:
			protocol.setEnhanceType((byte) 1);
			net.sendMessageWithData((byte) 9, (byte) 23, (byte) 68);
			break;
		case 105:
			net.sendMessage((byte) 9, (byte) 25);
			break;
		case 201: {
			HeroDetailDialog detail = dialog.getBallPanel();
			byte group = detail.toEquipIndex(detail.getSelectedIndex());
			EquipmentFactoryListener factory = EquipmentFactoryListener.getInstance();
			factory.setHasExtraData(true);
			factory.setTarget(dialog.getHero());
			factory.setEquipment(null);
			factory.setExtraData(SportsEquipmentFilter.encodeFilter(new int[] { group }));
			factory.setPageIndex((byte) 1);
			factory.setMode(group);
			factory.setShowCount((byte) 10);
			net.sendMessageWithData((byte) 28, (byte) 1, (byte) 62);
			break;
		}
		default:
			break;
		}
	}
}
