/*
 * Plain holder for one download's settings: source URL, temporary file name, target path, expected
 * MD5, a type and a name. toString lists every field for logging.
 */
package cn.v6.gift.download;

public class DownConfigInfo {
    //文件地址
    public String downUrl;
    //存放临时文件名字
    public String targetName;
    //文件的路径
    public String targetPath;
    //文件的md5
    public String md5;
    public String type;
    //文件名
    public String name;

    @Override
    public String toString() {
        return "DownConfigInfo{" +
                "downUrl='" + downUrl + '\'' +
                ", targetName='" + targetName + '\'' +
                ", targetPath='" + targetPath + '\'' +
                ", md5='" + md5 + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
