package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;

public class PagedQueryRunner implements Operation, RowListener {
   private RequestContext requestContext;
   private TableMetadata objectMeta;
   private PageProvider pageProvider;
   private ResultMetadata fieldMeta;
   private QueryState queryState;
   private HttpOperation pager = null;
   private boolean hasMorePages = false;
   private boolean pageLoaded = false;
   private String lastId = "";
   private String objectName;
   private String nextUrl;
   private boolean isListEmail;
   private boolean isAccount;
   private boolean usesPaging;

   @Override
   public void initialize(Connection connection, OperationMetadata opMeta, OperationEvent event) throws ConnectorException {
      this.requestContext = event.getContext();
      this.objectName = opMeta.getTable().getTableName();
      this.objectMeta = ConfigStore.getTableMetadata(connection, this.objectName, true);
      this.fieldMeta = ConfigStore.getResultMetadata(this.requestContext, this.objectName);
      this.queryState = PardotUrls.createQueryState(opMeta, this.objectMeta, this.requestContext);
      this.usesPaging = this.queryState.isPaged();
      this.isAccount = StringHelper.equalsIgnoreCase(this.objectName, "Account");
      this.isListEmail = StringHelper.equalsIgnoreCase(this.objectName, "ListEmailRecipients") || StringHelper.equalsIgnoreCase(this.objectName, "EmailSuppressionList");
      this.applyNextPage(this.requestContext, connection);
      HttpRequest request = PardotUrls.createRequest(connection, this.nextUrl);
      Hashtable columnPaths = new Hashtable();
      String xpath;
      if (this.isListEmail) {
         xpath = this.objectMeta.getProperty("other:xpath");
         columnPaths.put("/json/id", "listemailid");
         columnPaths.put("/json/name", "listemailname");
         columnPaths.put("/json/campaignId", "listemailcampaignId");
      } else {
         xpath = !this.usesPaging && !this.isAccount ? "/json/values" : "/json";
      }

      ArrayList xpaths = null;
      if (!StringHelper.isEmpty(this.objectMeta.getProperty("other:childxPath"))) {
         xpaths = new ArrayList();
         xpaths.add(xpath);
         xpaths.add(xpath + this.objectMeta.getProperty("other:childxPath"));
      }

      this.pager = new HttpOperation(request, PardotUrls.createProcessor(this.requestContext, xpaths, xpath, this, true, columnPaths));
      this.pager.attach(this.pager);
      this.pager.execute();
      if (this.hasMorePages) {
         Hashtable filters = this.queryState.getFilters();
         String sortField = this.queryState.getSortField();
         SortOrder sortOrder = this.queryState.getSortOrder();
         if (StringHelper.isEmpty(sortField) || this.queryState.isFilterable(this.fieldMeta.getColumn(sortField))) {
            this.addSortFilter(filters, sortField, StringHelper.isEmpty(sortField) ? true : sortOrder == SortOrder.Asc);
            this.queryState.setParameter("limit", StringHelper.intToString(connection.getInt("PageSize", 1000)));
            this.nextUrl = this.queryState.buildUrl(connection, this.objectMeta);
            this.notifyPage(this.nextUrl);
         }
      }

   }

   private void applyNextPage(RequestContext context, Connection connection) throws ConnectorException {
      this.pageProvider = (PageProvider)context.getAttribute("pageprovider");
      String nextPage = context.getInput().get("rows@next");
      int[] limit = new int[1];
      if (IdParser.parse(nextPage, limit) != -1) {
         if (!this.usesPaging && !this.isAccount) {
            this.queryState.setParameter("limit", StringHelper.intToString(limit[0]));
         }

         this.nextUrl = this.queryState.buildUrl(connection, this.objectMeta);
      } else {
         this.nextUrl = nextPage;
      }

   }

   @Override
   public void onRow(RequestContext context) throws ConnectorException {
      RequestParams row = context.getCurrentRow();
      if (!this.pageLoaded) {
         this.pageLoaded = true;
         this.hasMorePages = this.pager.isPardotWarning();
         this.notifyPage(row.get("nextpageurl"));
      }

      if (!this.isListEmail) {
         ConfigStore.mapColumnNames(row.getValues(), this.fieldMeta, "other:internalname");
      }

      if (this.hasMorePages) {
         this.lastId = row.get("id");
      }

      context.emitRow();
   }

   private void addSortFilter(Hashtable filters, String sortField, boolean ascending) throws ConnectorException {
      if (StringHelper.isEmpty(sortField)) {
         if (!StringHelper.equalsIgnoreCase(this.objectName, "SenderOptions") && !StringHelper.equalsIgnoreCase(this.objectName, "ReplyToOptions")) {
            sortField = "id";
         } else {
            sortField = "emailid";
         }
      }

      String filterNames = this.fieldMeta.getColumn(sortField).getProperty("other:filterNames");
      String[] names = StringHelper.split(filterNames, "|");
      String strictName;
      String inclusiveName;
      if (ascending) {
         strictName = this.queryState.getFilterName(ComparisonOperator.BIGGER, names);
         inclusiveName = this.queryState.getFilterName(ComparisonOperator.BIGGER_EQUAL, names);
         filters.put(strictName, new FilterValue(strictName, this.lastId));
         if (filters.containsKey(inclusiveName)) {
            filters.remove(inclusiveName);
         }
      } else {
         strictName = this.queryState.getFilterName(ComparisonOperator.SMALLER, names);
         inclusiveName = this.queryState.getFilterName(ComparisonOperator.SMALLER_EQUAL, names);
         filters.put(strictName, new FilterValue(strictName, this.lastId));
         if (filters.containsKey(inclusiveName)) {
            filters.remove(inclusiveName);
         }
      }

   }

   private void notifyPage(String url) {
      if (!StringHelper.isEmpty(url)) {
         this.pageProvider.setNextPage("CUSTOM:" + url);
      }

   }
}
