/*
 * Dialog result callback that clears the owning page's resultDialog reference when button index 1
 * is chosen.
 */
package unnamed;

class ClearTargetListener
  implements ResultListener2
{
  final LegionPkPage owner;

  ClearTargetListener(LegionPkPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onResult(TipPanel dialog, int which)
  {
    if (which == 1)
      this.owner.resultDialog = null;
  }
}
