package annotation

/**
 * The JSON key ReportFormatter writes for the annotated field instead of the field's name.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class FieldAlias(val value: String)
