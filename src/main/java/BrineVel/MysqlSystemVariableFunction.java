/*
 * Implements a three-argument SQL function that returns a variable's value: argument 0 names the
 * variable, argument 2 names the session, and argument 1 picks the store. A scope of GLOBAL in any
 * letter case selects the global store; any other value selects the session store.
 */
package BrineVel;

import java.sql.Types;

class MysqlSystemVariableFunction extends SqlFunction {

    public MysqlSystemVariableFunction(SqlEngine engine) {
        super(engine, "MYSQL_SYSTEM_VARIABLE", Types.VARCHAR, 3, 3);
    }

    @Override
    public Object evaluate(ExecutionContext state, Object[] args) throws Exception {
        String hiddenSessionName = (String) args[2];
        String scope = (String) args[1];
        String variableName = (String) args[0];

        Object result = null;
        MysqlSessionState session = (MysqlSessionState) engine.getSession(hiddenSessionName);
        MysqlVariableStore store = StringHelper.equalsIgnoreCase("GLOBAL", scope)
                                       ? session.getVariables().globalScope
                                       : session.getVariables().sessionScope;
        return store.get(variableName);
    }
}
