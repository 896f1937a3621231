/*
 * Reads one remote object a page at a time. initialize builds query state from the operation
 * metadata, picks the first URL (a fresh query, or a continuation passed in as "rows@next"), then
 * runs the request through a response handler that calls onRow for each record. onRow records
 * whether the response warned of more data and the last row's id. If so, initialize builds a
 * next-page query that starts after that id and hands it to the page provider with a "CUSTOM:"
 * prefix, which applyNextPage strips when the URL comes back.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;

public class PagedQueryRunner implements Operation, RowListener {
   private RequestContext requestContext;
   private TableMetadata objectMeta;
   private PageEventListener pageProvider;
   private ResultMetadata fieldMeta;
   private PardotQuery queryState;
   private PardotResponseHandler pager = null;
   /**
    * Set by onRow on the first row, and read by initialize after the request runs.
    */
   private boolean hasMorePages = false;
   private boolean pageLoaded = false;
   /**
    * Id of the most recent row, used as the boundary of the next page's filter.
    */
   private String lastId = "";
   private String objectName;
   private String nextUrl;
   private boolean isListEmail;
   private boolean isAccount;
   private boolean usesPaging;

   @Override
   public void initialize(Connection connection, OperationMetadata opMeta, OperationEvent event) throws ConnectorException {
      this.requestContext = event.getContext();
      this.objectName = opMeta.getSession().getTableName();
      this.objectMeta = ConfigStore.getTableMetadata(connection, this.objectName, true);
      this.fieldMeta = ConfigStore.get(connection, this.objectName);
      this.queryState = PardotUrls.createQueryState(opMeta, this.objectMeta, this.requestContext);
      // usesPaging and isAccount must be set before applyNextPage, which reads them to decide
      // whether to add the limit filter.
      this.usesPaging = this.queryState.isIdFiltered();
      this.isAccount = StringHelper.equalsIgnoreCase(this.objectName, "Account");
      this.isListEmail = StringHelper.equalsIgnoreCase(this.objectName, "ListEmailRecipients") || StringHelper.equalsIgnoreCase(this.objectName, "EmailSuppressionList");
      this.applyNextPage(this.requestContext, connection);
      HttpRequest request = PardotUrls.createRequest(connection, this.nextUrl);
      Hashtable columnPaths = new Hashtable();
      String xpath;
      // List email objects take their xpath from the object's attributes and map three JSON fields
      // to renamed columns; other objects read "/json/values" unless they are id-filtered or
      // Account, which read "/json".
      if (this.isListEmail) {
         xpath = this.objectMeta.getAttribute("other:xpath");
         columnPaths.put("/json/id", "listemailid");
         columnPaths.put("/json/name", "listemailname");
         columnPaths.put("/json/campaignId", "listemailcampaignId");
      } else {
         xpath = !this.usesPaging && !this.isAccount ? "/json/values" : "/json";
      }

      ArrayList xpaths = null;
      // Only when a child xpath attribute is set are both the parent path and the
      // parent-plus-child path passed; otherwise the path list stays null.
      if (!StringHelper.isEmpty(this.objectMeta.getAttribute("other:childxPath"))) {
         xpaths = new ArrayList();
         xpaths.add(xpath);
         xpaths.add(xpath + this.objectMeta.getAttribute("other:childxPath"));
      }

      this.pager = new PardotResponseHandler(request, PardotUrls.createProcessor(this.requestContext, xpaths, xpath, this, true, columnPaths));
      this.pager.execute();
      // hasMorePages and lastId are assigned only in onRow.
      if (this.hasMorePages) {
         Hashtable filters = this.queryState.getParamTable();
         String sortField = this.queryState.getSortFieldName();
         SortOrder sortOrder = this.queryState.getSortDirection();
         // A next-page query is built only when there is no sort field or the sort field is
         // filterable; with no sort field, ascending order is used.
         if (StringHelper.isEmpty(sortField) || this.queryState.isFilterable(this.fieldMeta.getDataSource(sortField))) {
            this.addSortFilter(filters, sortField, StringHelper.isEmpty(sortField) ? true : sortOrder == SortOrder.Asc);
            // The page size comes from the PageSize property and defaults to 1000.
            this.queryState.addEqualsFilter("limit", String.valueOf(connection.getIntProperty("PageSize", 1000)));
            this.nextUrl = this.queryState.getQuery(connection, this.objectMeta);
            this.notifyPage(this.nextUrl);
         }
      }

   }

   private void applyNextPage(RequestContext context, Connection connection) throws ConnectorException {
      this.pageProvider = (PageEventListener)context.getAttribute("pageprovider");
      // A continuation URL from an earlier page arrives in this input parameter.
      String nextPage = context.getInputParams().get("rows@next");
      int[] limit = {connection.getIntProperty("PageSize", 1000)};
      // A fresh query is built when there is no continuation or IdParser.parse does not return -1;
      // the limit filter then uses whatever limit[0] holds after the parse.
      if (nextPage == null || IdParser.parse(nextPage, limit) != -1) {
         if (!this.usesPaging && !this.isAccount) {
            this.queryState.addEqualsFilter("limit", String.valueOf(limit[0]));
         }

         this.nextUrl = this.queryState.getQuery(connection, this.objectMeta);
      } else {
         // For example, "CUSTOM:abc" becomes "abc".
         this.nextUrl = nextPage.replaceFirst("^CUSTOM:", "");
      }

   }

   @Override
   public void onRow(RequestContext context) throws ConnectorException {
      RequestParams row = context.getResponse();
      // Only the first row reads the warning flag and reports that row's "nextpageurl".
      if (!this.pageLoaded) {
         this.pageLoaded = true;
         this.hasMorePages = this.pager.isPardotWarning();
         this.notifyPage(row.get("nextpageurl"));
      }

      // List email rows skip fillRows; their columns come from the path mapping set up in
      // initialize.
      if (!this.isListEmail) {
         ConfigStore.fillRows(row.getValues(), this.fieldMeta, "other:internalname");
      }

      if (this.hasMorePages) {
         this.lastId = row.get("id");
      }

      context.complete();
   }

   /**
    * With no sort field, "id" is used, or "EmailTemplateId" for SenderOptions and ReplyToOptions.
    * The field's "other:filterNames" property, split on "|", supplies candidate names for the
    * comparison filter.
    */
   private void addSortFilter(Hashtable filters, String sortField, boolean ascending) throws ConnectorException {
      if (StringHelper.isEmpty(sortField)) {
         if (!StringHelper.equalsIgnoreCase(this.objectName, "SenderOptions") && !StringHelper.equalsIgnoreCase(this.objectName, "ReplyToOptions")) {
            sortField = "id";
         } else {
            sortField = "EmailTemplateId";
         }
      }

      String filterNames = this.fieldMeta.getDataSource(sortField).getProperty("other:filterNames");
      String[] names = StringHelper.split(filterNames, "|");
      String strictName;
      String inclusiveName;
      // The strict comparison (greater for ascending, smaller for descending) is bound to lastId
      // and the inclusive variant is removed, so the boundary row is not fetched again; for
      // example, ascending with lastId "42" keeps only the greater-than-42 filter.
      if (ascending) {
         strictName = this.queryState.selectFilterValue(ComparisonOperator.BIGGER, names);
         inclusiveName = this.queryState.selectFilterValue(ComparisonOperator.BIGGER_EQUAL, names);
         filters.put(strictName, new ParamValue(strictName, this.lastId));
         if (filters.containsKey(inclusiveName)) {
            filters.remove(inclusiveName);
         }
      } else {
         strictName = this.queryState.selectFilterValue(ComparisonOperator.SMALLER, names);
         inclusiveName = this.queryState.selectFilterValue(ComparisonOperator.SMALLER_EQUAL, names);
         filters.put(strictName, new ParamValue(strictName, this.lastId));
         if (filters.containsKey(inclusiveName)) {
            filters.remove(inclusiveName);
         }
      }

   }

   private void notifyPage(String url) {
      // Null or empty URLs are not reported.
      if (!StringHelper.isEmpty(url)) {
         this.pageProvider.onEvent("CUSTOM:" + url);
      }

   }
}
