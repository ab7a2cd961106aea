package saveme

import android.os.Bundle

object SaveMeAPI {

    /**
     * One shared instance serves every owner; save and restore only delegate to it.
     */
    private val inner: SaveMeInner = SaveMeInner()

    /**
     * 把 owner 上面的 @Save 注解的变量的值从Bundle中恢复
     */
    fun restore(owner: Any, bundle: Bundle) {
        inner.restore(owner, bundle)
    }

    /**
     * 把 owner 上面的 @Save 注解的变量的值缓存到Bundle中
     */
    fun save(owner: Any, bundle: Bundle) {
        inner.save(owner, bundle)
    }

}
