package BrineVel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds request URLs and payloads from a parsed statement. Filters and sorts go into params keyed
 * by name, so a later entry with the same name replaces an earlier one.
 */
public class PardotQuery extends QueryBase
{	
	private String filePath;
	private String sortFieldName;
	private SortOrder sortDirection;
	private boolean idFiltered;

	public PardotQuery(TableSource block, ResultMetadata metadata)
	{
		super(block, metadata);
	}
	
	/** 
	 * Returns Query string for PardotQuery
	 * @param conn Pardot Connection
	 * @param table Table Metadata
	 * @return Query string
	 * @throws AppException 
	 */
	public String getQuery(Connection conn, TableMetadata table) throws AppException
	{
		// Always asks for an encoded query string.
		return buildQuery(conn, table, true);
	}
	
	/** 
	 * Returns Query string for PardotQuery
	 * @param conn Pardot Connection
	 * @param table Table Metadata
	 * @param encode Flag passed on to the query string builder
	 * @return Query string
	 * @throws AppException 
	 */
	public String buildQuery(Connection conn, TableMetadata table, boolean encode) throws AppException
	{		
		String baseUrl = PardotUrls.getBaseUrl(conn);
		String objName = table.getAttribute("other:object");
		if (requestType == StatementType.INSERT)
		{
			// Insert targets the object URL with no query string.
			result = baseUrl + objName;
		}
		else if (requestType == StatementType.SELECT)
		{
			if(!StringHelper.equalsIgnoreCase(table.getName(), "ListEmailStats"))
			{
				setFieldsParameter();
			}			
			
			// use orderby filter if we have no filter on id
			if(StringHelper.isBlank(sortFieldName) && !isIdFiltered() && !params.containsKey("orderBy") && !StringHelper.equalsIgnoreCase(table.getName(), "Account"))
			{
				// Also skipped when addOrderBy already set a sort, when an orderBy was supplied,
				// and for Account.
				params.put("orderBy", new ParamValue("orderBy", "id asc"));
			}
			
			String[] primaryKeys = StringHelper.split(table.getAttribute("other:get"), ",");
			result = baseUrl + this.buildQueryString(params, primaryKeys, encode, false, true, conn);
		}
		else if (requestType == StatementType.GETDELETED)
		{
			// Overwrites any fields or deleted entry, so only ids of deleted rows come back.
			params.put("fields", new ParamValue("fields", "id"));
			params.put("deleted", new ParamValue("deleted", "true"));	
			if(!params.containsKey("orderBy"))
			{
				params.put("orderBy", new ParamValue("orderBy", "id asc"));
			}

			String[] primaryKeys = StringHelper.split(table.getAttribute("other:get"), ",");			
			result = baseUrl + this.buildQueryString(params, primaryKeys, encode, false, true, conn);
		}
		else //DELETE or UPDATE
		{
			// Requires an "id" parameter. For UPDATE with id 42 the result ends in
			// "/42?fields=id".
			ParamValue keyParam = getParamTable().get("id");
			result = baseUrl + objName+ "/" + keyParam.getValue() + ((requestType == StatementType.UPDATE) ? "?fields=id" : "");
			// lookup key value and add to result
		}
		return result;
	}
	
	/** 
	 * Override AddFilter method to handle unsupported operators
	 * @param op Operator
	 * @param left Filter LHS
	 * @param right Filter RHS
	 * @param isNot If true the operator will be negated
	 * @return true if the filter was added, otherwise false
	 * @throws AppException 
	 */
	@Override
	public boolean addFilter(ComparisonOperator op, FilterValue left, FilterValue right, boolean isNot) throws AppException
	{
		boolean result = true;
		// The flag is set before the filterable check, so a rejected id equality filter still
		// marks the query. It is never cleared.
		if(!idFiltered)
			if(left.source.isKey() && (op == ComparisonOperator.EQUAL))
				idFiltered = true;

		String operators = left.source.getProperty("other:supportedoperators");
		
		if(isFilterable(left.source) && ConfigStore.supportsOperator(operators, op)) 
		{
			// With no operator list, only EQUAL is accepted.
			if(StringHelper.isBlank(operators) && op != ComparisonOperator.EQUAL)
				result = false;
			else
			{
				DataSource field = left.source;
				String val = right.text;
				if(op == ComparisonOperator.IN)
					val = joinValues(right);
				int dataType = field.getType();
				if(dataType == java.sql.Types.DATE || dataType == java.sql.Types.TIMESTAMP)
					val = TimeZoneUtils.parse(val, false, true).toString();

				String filterName = field.getProperty("other:filterName");
				if (StringHelper.isBlank(filterName))
					filterName = field.getProperty("other:internalname");
				// Non-equality filters prefer the filterNames mapping.
				if(op != ComparisonOperator.EQUAL && !StringHelper.isBlank(field.getProperty("other:filterNames")))
				{				
					filterName = field.getProperty("other:filterNames");	
				}
				String[] filterNameArr = StringHelper.split(filterName, "|");
				// For "X:a|Y:b", the name paired with the operator parsed from X or Y is used, for
				// example "a" when op parses from X.
				if(filterNameArr.length > 1 || StringHelper.contains(filterName, ":", false))
				{
					filterName = selectFilterValue(op, filterNameArr);
					params.put(filterName, new ParamValue(filterName, val));
				}
				else
				{
					// Plain names are always stored as an equality match with the column attached.
					params.put(filterName, new ParamValue(filterName , val, ComparisonOperator.EQUAL, field));
				}				
			}
		}
		else
			result = false;

		return result;
	}
	
	/**
	 * Returns values of supported operator for given filter name array
	 * @param op Operator
	 * @param filterNames Filter Name array
	 * @return Operator value if operator defined in array
	 */
	public String selectFilterValue(ComparisonOperator op, String[] filterNames)
	{
		// Returns the part after the colon of the first entry that has a token parsing to op.
		// Returns "" when nothing matches or the array is null.
		if(filterNames != null)
		{	
			for(String opVal : filterNames)
				for(String token : StringHelper.split(opVal, ":"))
					if(ConfigStore.parseOperator(token) == op)
						return StringHelper.split(opVal, ":")[1];
		}
		
		return "";
	}
	
	/**
	 * Sets the fields parameter in the request from the selected columns
	 * @throws AppException 
	 */
	@SuppressWarnings("unchecked")
	private void setFieldsParameter() throws AppException
	{
		// Attribute object names are added once each. Plain fields are not deduplicated.
		ExpressionList<AliasedExpression> cols = block.getExpressions();
		StringBuilder fields = new StringBuilder();
		boolean idincluded = false;
		List<String> alreadyAdded = new ArrayList<>();
		
		for(AliasedExpression col: cols)
		{
			DataSource ds = metadata.getDataSource(col.getName());
			
			if(!idincluded)
			{
				// Fields param does not include id by default
				idincluded = isIdField(ds);
			}
			
			String attrObjectName = ds.getProperty("other:attributeObjectName");
			
			if(!StringHelper.isBlank(attrObjectName))
			{
				if(!alreadyAdded.contains(attrObjectName))
				{
					fields.append(attrObjectName).append(",");
					alreadyAdded.add(attrObjectName);
				}
			}
			else 
			{
				appendField (ds, fields);
			}
		}
		
		// For columns a and b with no id, the parameter is "a,b,id".
		if(!idincluded)
		{
			fields.append("id,");
		}
		
		// remove comma
		String fieldsStr = fields.toString();
		// The buffer is empty only when the id column was selected but appendField skipped it. In
		// that case the parameter falls back to "id".
		addEqualsFilter("fields", StringHelper.isBlank(fieldsStr) ? "id" : fieldsStr.substring(0, fieldsStr.length()-1));
	}
	
	/**
	 * Returns true if column is the id column, otherwise false.
	 * @param ds DataSource
	 * @return true for Id column, otherwise false
	 */
	public boolean isIdField(DataSource ds)
	{
		return (StringHelper.equalsIgnoreCase(ds.getName(), "id") ||
				StringHelper.equalsIgnoreCase(ds.getProperty("other:internalname"), "id"));
	}
	
	/**
	 * Appends attribute name to stringbuilder buffer which use when building fields parameter
	 * @param ds DataSource
	 * @param fields a buffer for fields param
	 * @throws AppException 
	 */
	private void appendField(DataSource ds, StringBuilder fields) throws AppException
	{
		// Pseudo columns are never requested. Nonqueryable ones are requested only after an id
		// equality filter was added, so filters must be added before buildQuery.
		if((!StringHelper.parseBoolean(ds.getProperty("ispseudocolumn"), false)) && 
			(this.isIdFiltered() ||	!StringHelper.parseBoolean(ds.getProperty("other:nonqueryable"), false)))
		{
			if(StringHelper.isBlank(ds.getProperty("other:internalname")))
			{
				fields.append(ds.getName()+",");
			}			
			else
				fields.append(ds.getProperty("other:internalname")+",");	
			
		}
	}
	
	/**
	 * Override AddOrderBy method to handle unsupported orderby items
	 * @param item Order by item
	 * @return true if it is supported, otherwise false
	 */
	@Override
	public boolean addOrderBy(OrderItem item)
	{
		// Only a sortable column whose internal name is id is sent to the API. Any metadata lookup
		// failure makes the item unsupported.
		AliasedExpression exp = (AliasedExpression) item.getExpression();
		if (!(exp instanceof ColumnRef)) 
		{
			return false;
		}
		
		String fieldName = exp.getName();
		boolean isSortable;
		String internalName;
		
		try 
		{
			isSortable = StringHelper.parseBoolean(metadata.getColumnProperty(fieldName, "other:sortable"), false);
			internalName = StringHelper.defaultIfBlank(metadata.getColumnProperty(fieldName, "other:internalname"), fieldName);
		} 
		catch (Exception e) 
	    {
			return false;
		}
		
		if (isSortable && StringHelper.equalsIgnoreCase(internalName, "id"))
		{
			sortFieldName = fieldName;
			sortDirection = item.getSortOrder();
			String sortDirName = (sortDirection == SortOrder.Asc) ? "asc" : "desc";
			// Replaces the default "id asc" that buildQuery would otherwise add.
			addEqualsFilter("orderBy", internalName + " " +sortDirName);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public boolean hasLimit(Expression exp) 
	{
		// Only a positive integer literal counts. A non-literal or unparsable value gives false.
		int value = -1;
		try
		{
			value = ((ValueExpression) exp).getValue().asInt(-1);
		}
		catch(Exception e) {}
		
		return (value > 0);
	}
	
	/**
	 * Read data from list of pardot querystring parameters and returns
	 * as json string for post request
	 * @param conn Connection
	 * @return parameters in json format
	 * @throws AppException Appexception throws when required data source is missing
	 */
	public String buildParams(Connection conn) throws AppException
	{
		Hashtable<String, ParamValue> paramTable = this.getPayloadParams();
		ArrayList<String> requiredParams = new ArrayList<>();
		String urlPostFix = "/json/";
		JsonBuilder jsonParams = new JsonBuilder();
		boolean isProspects = false;
		Enumeration<String> keys = paramTable.keys();
		String CAMPAIGNID = "campaignId";//id of the campaign to be used for prospects
		
		// check required datasources
        if (requestType == StatementType.INSERT)
        {
        	isProspects = StringHelper.equalsIgnoreCase(table.getName(), "Prospects");
        	// Only INSERT checks required columns, and campaignId is exempt for Prospects. Keys
        	// are matched by lower-cased column name, and all missing names are reported together.
        	for (int i = 0; i < metadata.size(); i++)
			{
				DataSource field = metadata.getDataSource(i);
				if (!(isProspects && StringHelper.equalsIgnoreCase(field.getName(), CAMPAIGNID ))
						&&StringHelper.parseBoolean(field.getProperty("IsInsertable"), false))
				{
					if (StringHelper.parseBoolean(field.getProperty("IsRequired"), false))
					{
						if (!paramTable.containsKey(field.getName().toLowerCase()))
						{
							requiredParams.add(field.getName());
						}
					}
				}
			}
        }
        
		if (!requiredParams.isEmpty())
		{
			throw ErrorFactory.dataSourceError("The following parameters should be specified: {0}", String.join(", ", requiredParams));
		}	
        
		while (keys.hasMoreElements())
		{
			ParamValue qp = paramTable.get(keys.nextElement());
			String dsName = qp.getName();
			DataSource origField = metadata.getDataSource(dsName);
			int type = origField.getType();

			PardotUrls.appendParam(conn, jsonParams, urlPostFix, dsName, qp.getValue(), origField, type);
        }

		return jsonParams.toString();
     }
	
	/**
	 * Records the FilePath column value if given, removes it from the parameters
	 * when Name is given too, and returns the parameters in json format
	 * @param conn Connection
	 * @param isInsert Request type is Insert or not, FilePath check only for Insert
	 * @return parameters in json format
	 * @throws AppException 
	 */
	public String buildFileParams(Connection conn, boolean isInsert) throws AppException
	{
		Hashtable<String, ParamValue> paramTable = this.getPayloadParams();
		// filePath keeps its value from an earlier call when this payload has none.
		if(paramTable.containsKey("filepath"))
			filePath = paramTable.get("filepath").getValue();
		// FilePath stays in the payload unless both it and Name are given.
		if(StringHelper.isBlank(filePath) || !paramTable.containsKey("name")) 
		{ 
			if(isInsert)
				throw ErrorFactory.dataSourceError("FilePath and Name are required for Insert");
		}
		else
			paramTable.remove("filepath");
		
		return buildParams(conn);		
	}

	/**
	 * Creates new equals filter object and put querystring parameters
	 * @param fieldName datasource field name
	 * @param value field value
	 */
	protected void addEqualsFilter(String fieldName, String value)
	{
		// Replaces any existing parameter of the same name.
		params.put(fieldName, new ParamValue(fieldName , value));
	}
	
	/**
	 * Concatenates filter values by ","
	 * @param right Filter RHS
	 * @return concatenated values
	 */
	private String joinValues(FilterValue right)
	{
		// For example, values 1, 2 and 3 give "1,2,3".
		if(right.values.size() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		for(String s : right.values)
		{
			if(sb.length() > 0)
				sb.append(",");
			sb.append(s);
		}
		
		return sb.toString();
	}

	/**
	 * Returns idFiltered private field
	 * @return idFiltered 
	 */
	public boolean isIdFiltered() {
		return idFiltered;
	}

	/**
	 * Returns filePath private field
	 * @return filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Returns sortFieldName, first trying the first order by item if none is set
	 * @return sortFieldName
	 */
	@SuppressWarnings("unchecked")
	public String getSortFieldName() {
		ExpressionList<OrderItem> cols = null;
		// Fills the sort lazily from the first ORDER BY item only. This also adds the orderBy
		// parameter.
		if(block instanceof SelectStatement) 
			cols = ((SelectStatement)block).getOrderBy(); 
		if(StringHelper.isBlank(sortFieldName) && cols != null && cols.size() > 0)
			addOrderBy(cols.get(0));
		return sortFieldName;
	}

	/**
	 * Returns sortDirection private field
	 * @return sortDirection
	 */
	public SortOrder getSortDirection() {
		return sortDirection;
	}
	
    @Override
    public void applyValue(ParamValue qp) throws AppException {
        String value = qp.getValue();
        // DATE values are sent as yyyy-MM-dd and skip the base conversion.
        if (qp.getColumn().getType() == java.sql.Types.DATE)
        {
        	value = TimeZoneUtils.parse(value, false, false).format("yyyy-MM-dd");
        	qp.setValue(value);
        }
        else
        {
            super.applyValue(qp);
        }
    }

	/** Whether the API filters on the column. */
	public boolean isFilterable(DataSource column)
	{
		// A missing property means not filterable.
		return StringHelper.parseBoolean(column.getProperty("other:filterable"), false);
	}
}
