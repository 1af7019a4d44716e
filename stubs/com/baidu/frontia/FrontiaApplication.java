// Stand-in for the push SDK's FrontiaApplication: the base Application that LionSdkApplication
// extends; it adds nothing.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
