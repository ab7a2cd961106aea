package com.ai.fly.base.netintercepter

/** Config key of the list that maps a host to its backup host. */
const val DomainMap = "domain_map"
