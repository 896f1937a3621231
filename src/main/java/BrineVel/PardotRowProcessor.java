/*
 * Adapts a generic row processor to one JSON API's tables: it sets the repeat path for rows,
 * copies per-table custom settings into request parameters, collects record ids during the id
 * phase and post-processes each row. open must run before prepareRequest, which fixes repeatXPath
 * and then registers multi-value path mappings under it. processRow later copies those mapped
 * values back into their source columns for Prospects and ProspectAccounts tables, and converts
 * timestamp columns for every table.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class PardotRowProcessor extends RowProcessorBase {

    private boolean legacyMode = false;
    private boolean prospectsMode = false;
    private boolean prospectAccountsMode = false;
    private ArrayList<String> multiValueFields = new ArrayList<String>();
    private HashMap<String, String> multiValueSourceNames = new HashMap<String, String>();
    private ArrayList<String> typedFields = new ArrayList<String>();

    @Override
    public void open(RequestContext context) throws AppException {
        super.open(context);
        initialize();

        // Archived results are requested only when the table declares supportsArchived and the
        // Archived parameter is also true; a missing value for either counts as false.
        boolean supportsArchived = StringHelper.parseBoolean(tableInfo.getProperty("other:supportsArchived"), false)
                                      && StringHelper.parseBoolean(parameters.get("Archived"), false);

        legacyMode = !tableConfig.hasResultNode();
        tableConfig.setIncludeMessage(StringHelper.parseBoolean(parameters.get("IncludeMessage"), true));
        tableConfig.setArchived(supportsArchived);
        prospectsMode = StringHelper.equalsIgnoreCase(tableName, "Prospects");
        prospectAccountsMode = StringHelper.equalsIgnoreCase(tableName, "ProspectAccounts");
    }

    @Override
    public void prepareRequest() throws AppException {
        endpoint = tableConfig.getEndpoint();
        String arrayXPathSegment = StringHelper.defaultIfEmpty(
            this.tableInfo.getProperty("other:repeatXPath"),
            tableConfig.getRepeatXPath());

        // Example: with a result node and segment prospect this gives /json/result/prospect, and
        // without one /json/prospect. A table-level repeatXPath property overrides the config
        // value.
        repeatXPath = "/json"
                + (tableConfig.hasResultNode() ? "/result/" : "/")
                + arrayXPathSegment;

        // Register the nested page view path so that it gets mapped as well.
        if (tableName.equalsIgnoreCase("visitorspageviews")) {
            pathMapper.addPath("/json/result/visit/visitor_page_views/visitor_page_view");
        }

        // buildMultiValueFields keys its path mappings on repeatXPath, so it must run after
        // repeatXPath is set above.
        buildMultiValueFields();
        applyCustomSettings();
    }

    @Override
    protected void fetchNext() throws AppException {
        setNextPage(
            parameters.get("rows@next"),
            idPhase);

        super.fetchNext();
    }

    @Override
    public void onRow(RequestParams params) throws AppException {
        if (!legacyMode && phase == idPhase) {
            // Ids are gathered only outside legacy mode and only during the id phase; ids of
            // custom tables get a CUSTOM: prefix.
            String prefix = tableConfig.isCustom ? "CUSTOM:" : "";
            collectedIds.add(prefix + params.get("id"));
        }
    }

    private void applyCustomSettings() throws AppException {
        Enumeration keys = tableConfig.getCustomSettings().keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = tableConfig.getCustomSettings().get(key);
            parameters.set(key, value);
        }
    }

    @Override
    public void processRow(RequestParams params) throws AppException {
        if (prospectsMode || prospectAccountsMode) {
            for (String multiValueFieldName : multiValueFields) {
                if (!StringHelper.isEmpty(params.get(multiValueFieldName))) {
                    // The value read from the nested value path is copied onto the column id
                    // recorded in multiValueSourceNames only when non-empty, so an empty
                    // multi-value leaves the column as it was.
                    params.set(multiValueSourceNames.get(multiValueFieldName), params.get(multiValueFieldName));
                }
            }
        }

        for (String field : typedFields) {
            String value = params.get(field);
            if (!StringHelper.isEmpty(value)) {
                // Empty timestamp values are written back unchanged; non-empty ones pass through
                // convertTimestamp.
                value = convertTimestamp(value);
            }
            params.set(field, value);
        }
    }

    private void buildMultiValueFields() throws AppException {
        for (AliasedExpression columnExpression : statement.getQueryBlock().getColumns()) {
            String columnId = columnExpression.getColumnId();
            DataSource column = columns.get(columnId);
            int type = column.getDataType();
            // 93: timestamp columns
            if (type == java.sql.Types.TIMESTAMP) {
                typedFields.add(columnId);
            }

            if (!prospectsMode && !prospectAccountsMode) {
                continue;
            }

            String internalName = StringHelper.defaultIfEmpty(column.getProperty("other:internalname"), columnId);
            boolean isMultiple = StringHelper.parseBoolean(column.getProperty("other:ismultiplevalue"), false);
            boolean ismultivalue = false;
            boolean isCustom = StringHelper.parseBoolean(column.getProperty("other:isCustomField"), false);
            // 12: string columns
            boolean isString = type == java.sql.Types.VARCHAR;
            // Prospects take string columns that are multi-valued or custom. ProspectAccounts take
            // non-custom multi-valued columns of any type and custom string columns. Example: a
            // custom INTEGER column qualifies for neither, and a non-custom multi-valued INTEGER
            // only for ProspectAccounts.
            if (prospectsMode) {
                if ((isMultiple || isCustom) && isString) {
                    ismultivalue = true;
                }
            } else {
                if (isMultiple && !isCustom || isCustom && isString) {
                    ismultivalue = true;
                }
            }

            if (ismultivalue) {
                String multiValueFieldName = internalName + ":multivalue";

                // Example: internal name tags under repeatXPath /json/result/prospect maps
                // /json/result/prospect/tags/value to tags:multivalue, which processRow then
                // copies into the column's own id.
                this.pathMapper.getMappings().put(
                    repeatXPath + "/" + internalName + "/value",
                    multiValueFieldName);

                multiValueFields.add(multiValueFieldName);
                multiValueSourceNames.put(multiValueFieldName, columnId);
            }
        }
    }
}
