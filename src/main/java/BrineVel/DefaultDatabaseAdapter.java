/*
 * A DatabaseAdapter whose copy builds a new adapter over the same connection.
 */
package BrineVel;

public class DefaultDatabaseAdapter extends DatabaseAdapter {
	public DefaultDatabaseAdapter(ConnectionInfo connection) {
		super(connection);
	}

	@Override
	public DatabaseAdapter copy() {
		return new DefaultDatabaseAdapter(getConnection());
	}
}
