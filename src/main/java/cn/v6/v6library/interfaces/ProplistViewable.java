package cn.v6.v6library.interfaces;

/**
 * @Name ProplistViewable
 */
public interface ProplistViewable {
    /**
     * 修改权限，包括禁言，踢出，封号
     *
     * @param status 对应权限返回的状态码，0，成功，1失败
     * @param list   权限集合，数量和顺序和accessAuthorities一致
     */
    void updatedPermission(int[] status, int[] list);
}
