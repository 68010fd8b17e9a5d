// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves: a share
// platform. ShareSDK is not present, so there is no platform to share to.
package cn.sharesdk.framework;

public abstract class Platform {
}
