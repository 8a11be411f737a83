/*
 * Handles a TrainingMenu result by showing the chosen player on the channel given by the result
 * code. It stores both on scene 5, sends a message and closes the menu, or reports a missing
 * player.
 */
package unnamed;

final class PlayerShowListener implements ResultListener2{
       @Override
       public void onResult(final TipPanel tipPanel, final int resultCode) {
           if (tipPanel instanceof TrainingMenu) {
               final BallHero hero = ((TrainingMenu) tipPanel).getRgSource();
               if (hero == null) {
                   MessageBox.show( "展示球员不存在");
               } else {
                   DebugLog.log("展示频道：" + resultCode + "，球员：" + hero.getName());
                   // Scene 5 must be a FriendList, or this cast fails.
                   final FriendList competitionMatchSelectScene = (FriendList) SceneManager.getInstance().getScene((byte) 5);
                   competitionMatchSelectScene.setPlayer(hero);
                   competitionMatchSelectScene.setChannel((byte) resultCode);
                   ConnectionManager.getInstance().sendMessage((byte) 2, (byte) 3);
                   tipPanel.dismiss();
               }
           }
       }
}
