package mt.service.billing

/**
 * The billing report that IBillingReportService returns, as non-null.
 */
interface BillingReport : IBillingReport
