package BrineVel;

import java.nio.charset.Charset;

/**
 * The state of one MySQL client session: its global and session variables. A session item (such as an
 * encoded body) is named inside its owner and answers its character set; a bare session has no headers.
 */
public class MysqlSessionState {
	private final Variables variables = new Variables();
	protected final String ownerName;
	protected final String name;
	protected final BodyOptions options;

	public MysqlSessionState() {
		this(null, null, null);
	}

	MysqlSessionState(String ownerName, String name, BodyOptions options) {
		this.ownerName = ownerName;
		this.name = name;
		this.options = options;
	}

	public Variables getVariables() {
		return variables;
	}

	public static class Variables {
		public final MysqlVariableStore globalScope = new MysqlVariableStore();
		public final MysqlVariableStore sessionScope = new MysqlVariableStore();
	}

	public int getCodedSize() {
		return 8;
	}

	public Charset getCharset() {
		return CharsetInfo.DEFAULT_CHARSET;
	}

	public int getPreferredSize() {
		return 8;
	}

	public ContentFormat getFormat() {
		return null;
	}

	public BodySource getSource() {
		return null;
	}

	public HeaderSet getHeaders() {
		return null;
	}

	public BodyExtension getExtra() {
		return null;
	}
}
