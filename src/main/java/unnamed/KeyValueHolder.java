/*
 * Mutable pair of strings with getters and setters, plus a clear method that resets both to null.
 */
package unnamed;

public class KeyValueHolder
{
    private String key;
    private String value;

    public KeyValueHolder()
    {
    }

    public String getKey()
    {
        return key;
    }

    public void setKey( String pKey )
    {
        key = pKey;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue( String pValue )
    {
        value = pValue;
    }

    public void clear()
    {
        key = null;
        value = null;
    }


}
