package lorsalio.spendcontrol.utils
