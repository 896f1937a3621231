package BrineVel;

/**
 * <p>
 * Describes a binary value
 * </p>
 */
public class BinaryValue extends BaseModel
{
	private String contentType = "";
	private byte[] data = new byte[0];
	private boolean compressed = false;

	/**
	 * Constructor
	 */
	public BinaryValue()
	{
		super();
	}

	/**
	 * Constructor
	 */
	public BinaryValue(String contentType, byte[] data, boolean compressed)
	{
		super();
		this.contentType = contentType;
		this.data = data;
		this.compressed = compressed;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType()
	{
		return contentType;
	}

	/**
	 * @return the data
	 */
	public byte[] getData()
	{
		return data;
	}

	/**
	 * @return the compressed
	 */
	public boolean isCompressed()
	{
		return compressed;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(byte[] data)
	{
		this.data = ByteUtils.copy(data);
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
