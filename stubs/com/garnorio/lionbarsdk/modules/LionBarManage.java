// Stand-in for the store community-bar SDK's LionBarManage: the bar manager LionSdkApplication
// keeps; nothing in the game asks anything of it.
package com.garnorio.lionbarsdk.modules;

public class LionBarManage {
}
