/*
 * Puts the given text into the owner's input view, skipped once that view is null.
 */
package unnamed;

class SetTextTask implements Runnable
{
	final TextInputWidget owner;
	final String text;

	SetTextTask(TextInputWidget textinputwidget, String s)
	{
		owner = textinputwidget;
		text = s;
	}

	@Override
	public void run()
	{
		if (owner.input != null)
		{
			owner.input.setText(text);

		}

	}
}
