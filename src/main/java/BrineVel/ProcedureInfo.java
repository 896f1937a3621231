package BrineVel;

import java.sql.DatabaseMetaData;

/**
 * Attributes of a stored procedure: WildcardOutput is true when it describes no result columns.
 */
public class ProcedureInfo
{
    private final ProcedureMetadata metadata;

    ProcedureInfo(ProcedureMetadata metadata)
    {
        this.metadata = metadata;
    }

    public String getValue(String name)
    {
        if (!"WildcardOutput".equalsIgnoreCase(name))
            return null;
        for (int i = 0; i < metadata.getCount(); i++)
        {
            if (metadata.getDirection(i) == DatabaseMetaData.procedureColumnResult)
                return "false";
        }
        return "true";
    }
}
