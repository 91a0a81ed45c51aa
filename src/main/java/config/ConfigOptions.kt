/*
 * Carries an optional TDRiskCallback and nothing else.
 */
package config

import cn.zenbedex.mobrisk.TDRiskCallback

class ConfigOptions(val callback: TDRiskCallback?)
