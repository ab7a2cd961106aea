package mt.service.billing

/**
 * Has no members. IBillingReportService returns it as non-null.
 */
interface BillingReport
