"""Builds the app's resources with Debian's aapt1 and writes the R classes and Robolectric's config.

resources.py MAIN AARS FRAMEWORK_RES TARGET [PACKAGE=type/name,... ...]
MAIN holds AndroidManifest.xml, res/ and assets/; AARS the unpacked libraries (deps module).
The app's R comes from aapt; each library's R is written from its R.txt with the app's values
(aapt1's --extra-packages would write the whole R into every package); each PACKAGE=... argument
writes an R for an own package that holds only the listed resources.
"""
import os, re, subprocess, sys

main, aars, framework, target = sys.argv[1:5]
r_dir = os.path.join(target, 'generated-sources', 'r')
apk = os.path.join(target, 'resources.ap_')
os.makedirs(r_dir, exist_ok=True)

libraries = [os.path.join(aars, d) for d in sorted(os.listdir(aars)) if os.path.isdir(os.path.join(aars, d))]
command = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', os.path.join(main, 'AndroidManifest.xml'),
           '-I', framework, '-F', apk, '-J', r_dir, '--output-text-symbols', target]
for res in [os.path.join(main, 'res')] + [os.path.join(lib, 'res') for lib in libraries]:
    if os.path.isdir(res):
        command += ['-S', res]
assets = os.path.join(main, 'assets')
if os.path.isdir(assets):
    command += ['-A', assets]
subprocess.run(command, check=True)
# aapt1 writes the app's R.java at the top of -J; Kotlin finds Java classes only where their package puts them
package = re.search(r'package="([^"]+)"', open(os.path.join(main, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
os.makedirs(os.path.join(r_dir, *package.split('.')), exist_ok=True)
os.replace(os.path.join(r_dir, 'R.java'), os.path.join(r_dir, *package.split('.'), 'R.java'))


def symbols(path):
    """(type, name) -> (java type, value) for each line of an R.txt."""
    table = {}
    for line in open(path, encoding='utf-8'):
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
        if m:
            table[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return table


app = symbols(os.path.join(target, 'R.txt'))


def write_r(package, wanted):
    types = {}
    for key in sorted(wanted):
        if key in app:
            types.setdefault(key[0], []).append((key[1],) + app[key])
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(types):
        lines.append('    public static final class %s {' % kind)
        for name, java, value in types[kind]:
            value = value.replace('{', 'new int[] {') if java == 'int[]' else value
            lines.append('        public static final %s %s = %s;' % (java, name, value))
        lines.append('    }')
    lines.append('}')
    folder = os.path.join(r_dir, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')


packages = {}
for lib in libraries:
    r_txt = os.path.join(lib, 'R.txt')
    manifest = os.path.join(lib, 'AndroidManifest.xml')
    if os.path.isfile(r_txt) and os.path.isfile(manifest):
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        packages.setdefault(package, set()).update(symbols(r_txt))
for arg in sys.argv[5:]:
    package, names = arg.split('=', 1)
    packages.setdefault(package, set()).update(tuple(n.split('/', 1)) for n in names.split(','))
for package, wanted in packages.items():
    write_r(package, wanted)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as out:
    out.write('android_merged_manifest=%s\n' % os.path.abspath(os.path.join(main, 'AndroidManifest.xml')))
    out.write('android_resource_apk=%s\n' % os.path.abspath(apk))
    out.write('android_merged_assets=%s\n' % os.path.abspath(assets))
    out.write('android_custom_package=com.evbera.faceapp.filters.videoeditor\n')
