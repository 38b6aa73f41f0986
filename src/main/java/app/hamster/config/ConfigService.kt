package app.hamster.config

import app.config2.HamsterConfig

/**
 * The monitoring config: each module's sampling, by module name.
 */
class ConfigService(val config: HamsterConfig)
