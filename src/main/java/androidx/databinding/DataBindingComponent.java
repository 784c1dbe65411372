package androidx.databinding;

/**
 * What the data-binding compiler generates for a module: the component holding binding adapters. The
 * app's layouts use no instance adapters, so it declares none.
 */
public interface DataBindingComponent {
}
