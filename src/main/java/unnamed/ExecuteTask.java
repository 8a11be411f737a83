package unnamed;

/**
 * Shows the honour-wars opponent that reply 26/5 decodes for a recorded national-team card
 * (HonorWarsScreen): a message box with the opponent's name, level and wins, the card it holds
 * and, when its team is active, the team's name. GamePacket runs it at once on the reply.
 */
class ExecuteTask implements Runnable {
	final RoleData opponent;

	ExecuteTask(RoleData opponent) {
		this.opponent = opponent;
	}

	@Override
	public void run() {
		StringBuilder text = new StringBuilder();
		text.append("等级:").append(opponent.getLevel());
		text.append("\n胜利:").append(opponent.getWins());
		Item2 card = opponent.getCard();
		if (card != null) {
			text.append('\n').append(card.getName());
		}
		if (opponent.isActive() && opponent.getStats() != null) {
			text.append('\n').append(opponent.getStats().getName());
		}
		MessageBox box = new MessageBox();
		box.setTitle(opponent.getTitle());
		box.setMessage(text.toString());
		box.setPositiveButton("确定", (ResultListener2) null);
		box.show();
	}
}
