/*
 * Widget factory that builds only type 3, a TextLabel with index 2 and UI bitmap 312; every other
 * type yields null, which callers must handle.
 */
package unnamed;

class ButtonFactory implements WidgetFactory {
   final MatchStatsPanel owner;

   ButtonFactory(MatchStatsPanel owner) {
      this.owner = owner;
   }

   @Override
   public Widget2 createWidget(int type) {
      TextLabel button;
      if(type == 3) {
         button = new TextLabel();
         button.setIndex(2);
         button.setImage(ResourceCache.getUiBitmap(312));
      } else {
         button = null;
      }

      return button;
   }
}
