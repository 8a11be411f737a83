/*
 * Range listener that acts on the entry at the given index when a range starts. An entry with
 * count 4 opens a chat with the player whose id and name are its first two options. One with count
 * 2 opens that player's info unless it is the local player.
 */
package unnamed;

class ListClickListener implements RangeListener {
  final LegionPkPage page;
  final ItemData2[] items;

  ListClickListener(final LegionPkPage page, ItemData2[] items) {
    this.page = page;
    this.items = items;
  }

  @Override
  public void onRangeStart(int section, int index) {
    String[] options = this.items[index].getOptions();
    if (this.items[index].getCount() == 4) {
      // parseInt throws NumberFormatException on a non-numeric id, and nothing here catches it.
      int playerId = Integer.parseInt(options[0]);
      String name = options[1];
      PlayerInfo info = new PlayerInfo();
      info.setPlayerId(playerId);
      info.setName(name);
      ChatDialog.create(info);
    } else if (this.items[index].getCount() == 2) {
      int playerId = Integer.parseInt(options[0]);
      if (playerId != PlayerData.getInstance().getPlayerId()) {
        TeamInfoDialog.openPlayerInfo(playerId, (byte) 1);
      } else {
        DebugLog.log("" + playerId);
      }
    }

  }

  @Override
  public void onRangeEnd(int section, int index) {
  }
}
