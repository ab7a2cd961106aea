package tv.athena.core.axis

class Axis {
    companion object {
        /**
         * Returns null when the service cannot be built.
         */
        fun <T> getService(serviceInterface: Class<T>): T? {
            return AxisCenter.getAxisPoint(serviceInterface)
        }

        fun <T> destroyService(serviceInterface: Class<T>) {
            AxisCenter.removeAxisPoint(serviceInterface)
        }
    }

}
