package com.dalterio.psnger.business.common

/**
 * Posted on the EventBus once the account has been closed (SettingActivity).
 */
class CloseAccountEvent
