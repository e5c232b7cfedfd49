/*
 * Contract that validates an int and two strings and builds a message from them; reset does
 * nothing unless overridden.
 */
package defaultpackage;

public abstract class CodeMessageHandler
{

	public abstract boolean validate(int i, String s, String s1);

	public abstract String getMessage(int i, String s, String s1);

	public void reset()
	{
	}
}
