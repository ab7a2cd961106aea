package tv.athena.annotation

// java.lang.annotation.Target是Java中的元注解，用于指定一个自定义注解可以用于哪些Java程序元素。@Target里可以使用的参数如下：
//
// ElementType.ANNOTATION_TYPE：该注解可以用于注解类型声明
// ElementType.CONSTRUCTOR：该注解可以用于构造方法声明
// ElementType.FIELD：该注解可以用于字段（包括枚举常量）声明
// ElementType.LOCAL_VARIABLE：该注解可以用于局部变量声明
// ElementType.METHOD：该注解可以用于方法声明
// ElementType.PACKAGE：该注解可以用于包声明
// ElementType.PARAMETER：该注解可以用于参数声明
// ElementType.TYPE：该注解可以用于类、接口（包括注解类型）或枚举声明
//
// java.lang.annotation.Retention同样是Java中的元注解，用于指定一个自定义注解要保存到哪个阶段。@Retention里可以使用的参数如下：
//
// RetentionPolicy.SOURCE：该注解只保留在源代码中，编译器直接忽略该注解。
// RetentionPolicy.CLASS：虚拟机将注解保存在类文件中，但在加载到虚拟机时将忽略注解。
// RetentionPolicy.RUNTIME：虚拟机将注解保留在类文件中，并在加载到虚拟机时保留，这样虚拟机可以通过反射来调用这些注解。

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MessageBinding(
        /**
         * 延迟执行, 默认 0
         */
        val delay: Long = 0,

        /**
         * scheduler=Scheduler.main，表示事件在主线程上执行。
         * scheduler=Scheduler.io，表示事件在工作线程里执行。
         * scheduler=Scheduler.sync，表示事件在发布事件的线程上执行。
         */
        val scheduler: Int = Scheduler.main
)
