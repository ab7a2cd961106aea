package com.ai.fly.config

// Empty placeholder class in the config package.
class ConfigPlaceholder {
}
