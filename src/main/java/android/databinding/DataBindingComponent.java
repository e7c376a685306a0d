package android.databinding;

/**
 * 数据绑定编译器本应生成的组件接口；应用没有实例级的 BindingAdapter，所以为空。
 */
public interface DataBindingComponent {
}
