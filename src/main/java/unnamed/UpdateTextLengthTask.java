/*
 * Stores the character length of the owner's input text in its count, skipped once the view is
 * null.
 */
package unnamed;

class UpdateTextLengthTask implements Runnable
{
	final TextInputWidget owner;

	UpdateTextLengthTask(TextInputWidget textinputwidget)
	{
		owner = textinputwidget;
	}

	@Override
	public void run()
	{
		if (owner.input != null)
			owner.count = owner.input.getText().length();
	}
}
